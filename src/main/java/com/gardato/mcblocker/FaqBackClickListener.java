/*
 * Closes the FAQ screen on click by finishing the activity this listener was built with.
 */
package com.gardato.mcblocker;

import android.view.View;

class FaqBackClickListener implements View.OnClickListener {
	
	final FaqActivity activity;

	FaqBackClickListener(FaqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) { 
		activity.finish();
	}
}
