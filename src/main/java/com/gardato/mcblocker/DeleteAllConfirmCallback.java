/*
 * Answers the delete-all confirmation for blocked areas. Confirming closes the dialog and empties
 * the area table. When rows were removed, it clears the shown list and reloads the shared area
 * codes through load mode 1.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.area.BlockAreaDao;
import com.gardato.mcblocker.dialog.AlertDialog2;
import com.gardato.mcblocker.dialog.AlertListener;

class DeleteAllConfirmCallback implements AlertListener {
	
	final BlockByAreaDeleteAllListener owner;
	private final AlertDialog2 dialog;

	DeleteAllConfirmCallback(
			BlockByAreaDeleteAllListener owner, AlertDialog2 dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		BlockAreaDao store = new BlockAreaDao(owner.activity.context);
		int result = store.deleteAll();
		// The list is cleared in place, so the adapter stays bound to the same list object and
		// notifyDataSetChanged shows the empty list.
		if (result > 0) {
			owner.activity.areaBlocks.clear();
			owner.activity.areaAdapter.notifyDataSetChanged();
			owner.activity.loadTask.execute(1);
		}
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}
}
