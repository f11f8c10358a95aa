/*
 * Confirmation callback for deleting every not-reply entry: confirm removes all rows through the
 * DAO and clears the adapter, while cancel only closes the dialog.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.dialog.AlertDialog2;
import com.gardato.mcblocker.dialog.AlertListener;

class DeleteAllCallback implements AlertListener {

	final ItemActionListener listener;
	
	private final AlertDialog2 dialog;
	
	DeleteAllCallback(ItemActionListener listener, AlertDialog2 dialog) {
		
		this.listener = listener;
		
		this.dialog = dialog;
	}
	
	@Override
	public void onConfirm() {
		
		listener.activity.notReplyDao.deleteAll();
		listener.activity.adapter.clear();
		
		dialog.dismiss();
	}
	
	@Override
	public void onCancel() {
		dialog.dismiss();
	}
}
