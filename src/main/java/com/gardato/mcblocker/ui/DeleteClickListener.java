/*
 * Responds to a row's delete button by showing an AlertDialog2 with the delete title and message;
 * the removal itself is left to DeleteConfirmListener, which gets this listener (for the adapter),
 * the dialog, the period and its row position.
 */
package com.gardato.mcblocker.ui;

import android.view.View;

import com.gardato.mcblocker.R;
import com.gardato.mcblocker.dialog.AlertDialog2;
import com.gardato.mcblocker.model.BlockSettings;

/**
 * 删除按钮监听器
 */
class DeleteClickListener implements View.OnClickListener {

	final BlockByTimeAdapter adapter;
	
	private final BlockSettings period;

	private final int position;

	DeleteClickListener(BlockByTimeAdapter adapter, BlockSettings period, int position) {
		this.adapter = adapter;
		this.period = period;
		// position is captured when the row is built and must still match the item's index when
		// the user confirms.
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String title = adapter.context.getResources().getString(R.string.config_block_by_time_delete_title);
		String message = adapter.context.getResources().getString(R.string.config_block_by_time_delete_message);

		AlertDialog2 alert = new AlertDialog2(adapter.context);
		alert.setTitle(title);
		alert.setMessage(message);
		alert.setListener(new DeleteConfirmListener(this,
				alert, period, position));
		alert.show();
	}
}
