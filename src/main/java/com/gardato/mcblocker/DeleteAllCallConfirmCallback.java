/*
 * Answers the delete-all confirmation for blocked calls. Confirming empties the store and, if rows
 * were removed, zeroes the shared count and clears the adapter. Either choice closes the dialog.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.dialog.AlertDialog2;
import com.gardato.mcblocker.dialog.AlertListener;

class DeleteAllCallConfirmCallback implements AlertListener {
	
	final CallActionClickListener owner;

	private final AlertDialog2 confirmDialog;

	DeleteAllCallConfirmCallback(
			CallActionClickListener owner,
			AlertDialog2 confirmDialog) {
		this.owner = owner;
		this.confirmDialog = confirmDialog;
	}

	@Override
	public void onConfirm() {
		int affected = owner.activity.callStore.deleteAll();
		// With zero rows deleted, the list and the count stay as they were.
		if (affected > 0) {
			CallActivity.callCount = 0;
			CallActivity.listAdapter.clear();
		}
		confirmDialog.dismiss();
	}

	@Override
	public void onCancel() {
		confirmDialog.dismiss();
	}
}
