/*
 * Handles the delete confirmation: confirm dismisses the dialog, deletes the period's database row
 * by id, and only if a row was affected removes the same position from the adapter list and
 * BlockManager.timePeriods before refreshing; cancel only dismisses.
 */
package com.gardato.mcblocker.ui;

import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.data.store.TimeBlockDao;
import com.gardato.mcblocker.dialog.AlertDialog2;
import com.gardato.mcblocker.dialog.AlertListener;
import com.gardato.mcblocker.model.BlockSettings;

/**
 * 删除确认监听器
 */
class DeleteConfirmListener implements AlertListener {
	final DeleteClickListener listener;
	private final AlertDialog2 alert;

	private final BlockSettings period;

	private final int position;
	
	DeleteConfirmListener(DeleteClickListener listener,
			AlertDialog2 alert, BlockSettings period, int position) {
		this.listener = listener;
		this.alert = alert;
		this.period = period;
		this.position = position;
	}

	@Override
	public void onConfirm() {
		alert.dismiss();

		TimeBlockDao dao = TimeBlockDao.getInstance(listener.adapter.context);
		long result = dao.deleteById(this.period.id);

		if (result > 0) {
			listener.adapter.items.remove(position);
			// Removal by index relies on both lists holding the periods in the same order.
			BlockManager.timePeriods.remove(position);
			listener.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCancel() {
		alert.dismiss();
	}
}
