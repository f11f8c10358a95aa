/*
 * Deletes the checked entries through the DAO when the delete dialog is confirmed and refreshes
 * the adapter; cancelling only closes the dialog.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.dialog.AlertListener;

class ListDeleteCallback implements AlertListener {
	final ListActivity activity;

	ListDeleteCallback(ListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onConfirm() {
		activity.deleteDialog.dismiss();
		activity.blockDao.deleteChecked(activity.adapter);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onCancel() {
		activity.deleteDialog.dismiss();
	}

}
