/*
 * Handles the two buttons of the exit confirmation dialog: both dismiss it, and confirm then calls
 * AppSettings.exitApp.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.blocking.AppSettings;
import com.gardato.mcblocker.dialog.AlertDialog2;
import com.gardato.mcblocker.dialog.AlertListener;

class HelpExitCallback implements AlertListener {
	final HelpClickListener outer;
	final private AlertDialog2 dialog; 
	HelpExitCallback(HelpClickListener outer, AlertDialog2 dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}
 
	@Override
	public void onConfirm() { 
		this.dialog.dismiss();
		AppSettings.exitApp();
	}

	@Override
	public void onCancel() { 
		this.dialog.dismiss();
	}
}
