/*
 * Answers the save-before-exit prompt. Confirming closes the dialog and runs the save task, which
 * finishes the activity only on success. Cancelling finishes without saving.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.dialog.AlertDialog2;
import com.gardato.mcblocker.dialog.AlertListener;

class TimeSaveConfirmCallback implements AlertListener {
	
	final BlockByTimeActivity activity;

	private final AlertDialog2 dialog;

	TimeSaveConfirmCallback(BlockByTimeActivity activity,
			AlertDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		activity.saveTask.execute();
	}

	@Override
	public void onCancel() {
		activity.finish();
	}
}
