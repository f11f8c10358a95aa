/*
 * Closes whichever dialog it is attached to by calling dismiss on the dialog passed in, for any
 * button it is registered on.
 */
package com.gardato.mcblocker;

import android.content.DialogInterface;

/**
 * Click event handler to cancel the dialog.
 * 
 */
class DismissClickListener implements DialogInterface.OnClickListener {
	final HelpUpdateCheckTask owner;

	DismissClickListener(HelpUpdateCheckTask updateCheckTask) {
		owner = updateCheckTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
