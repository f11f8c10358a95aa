/*
 * Handles the delete-all entry of the area menu. It closes the menu and asks for confirmation in
 * an alert, and the alert's DeleteAllConfirmCallback does the deletion.
 */
package com.gardato.mcblocker;

import android.view.View;

import com.gardato.mcblocker.dialog.AlertDialog2;
import com.gardato.mcblocker.dialog.MenuDialog;

class BlockByAreaDeleteAllListener implements View.OnClickListener {
	
	final BlockByAreaActivity activity;

	private final MenuDialog menu;

	BlockByAreaDeleteAllListener(BlockByAreaActivity activity,
			MenuDialog menu) {
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		menu.dismiss();
		String title = activity.context.getResources().getString(R.string.delete_all_item);
		String text = activity.context.getResources().getString(R.string.delete_all_item_warning);
		AlertDialog2 dialog = new AlertDialog2(activity.context);
		dialog.setTitle(title);
		dialog.setMessage(text);
		// The callback gets this listener so it can reach the activity through owner.activity.
		dialog.setListener(new DeleteAllConfirmCallback(this, dialog));
		dialog.show();
	}
	
}
