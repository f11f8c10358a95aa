/*
 * Dismisses the software-message dialog when its positive button is pressed and does nothing else.
 */
package com.gardato.mcblocker;

import android.content.DialogInterface;

class HelpMessageDialogListener implements DialogInterface.OnClickListener {
	final HelpClickListener listener; 
	HelpMessageDialogListener(HelpClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
