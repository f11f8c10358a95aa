/*
 * Click handler that closes the not-reply list screen by finishing its activity.
 */
package com.gardato.mcblocker;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {

	final NotReplyListActivity activity;
	
	CloseClickListener2(NotReplyListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.finish();
	}
}
