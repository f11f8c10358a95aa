/*
 * Dialog click handler with an empty body, so pressing its button triggers no extra action.
 */
package com.gardato.mcblocker;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	NoOpClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// no-op
	}
}
