package com.gardato.mcblocker;

import android.content.DialogInterface;

import com.gardato.mcblocker.blocking.AppSettings;

/**
 * Click event handler that turns the lock on and shows the lock screen.
 * 
 */
class ResetPasswordClickListener implements DialogInterface.OnClickListener {
	final HelpActivity activity;

	ResetPasswordClickListener(HelpActivity helpActivity) {
		activity = helpActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppSettings.setLockState(true);
		AppSettings.showLockActivity();
	}

}
