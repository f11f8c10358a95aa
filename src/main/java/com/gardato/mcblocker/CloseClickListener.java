/*
 * Closes the contact-us screen on any click of the view it listens to.
 */
package com.gardato.mcblocker;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final ContactUsActivity activity;
	
	CloseClickListener(ContactUsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
