/*
 * Carries out the call-log item menu. Each entry first closes the menu, then acts on
 * activity.currentRecord, the record set by the long press. Delete removes one row and updates the
 * shared count and adapter. Delete-all waits for a confirmation dialog. The other entries pass the
 * sender's number to ReportHelper.
 */
package com.gardato.mcblocker;

import android.view.View;

import com.gardato.mcblocker.blocking.ReportHelper;
import com.gardato.mcblocker.dialog.AlertDialog2;

class CallActionClickListener implements View.OnClickListener {
	
	final CallActivity activity;

	CallActionClickListener(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_delete:
			activity.itemMenuDialog.dismiss();
			if (activity.currentRecord != null) {
				long id = activity.currentRecord.id;
				int deleted = activity.callStore
						.deleteById(id);
				// The adapter row is removed only after the store confirms the delete, so the list
				// and the count follow the stored rows.
				if (deleted > 0) {
					// callCount drops by one for each deleted row.
					CallActivity.callCount--;
					CallActivity.listAdapter
							.removeItem(activity.currentRecord);
				}
			}
			break;
		case R.id.textView_delete_all:
			activity.itemMenuDialog.dismiss();
			String deleteAllTitle = activity.context.getResources().getString(
					R.string.delete_all_item);
			String deleteAllWarning = activity.context.getResources().getString(
					R.string.delete_all_item_warning);
			AlertDialog2 confirmDialog = new AlertDialog2(activity.context);
			confirmDialog.setTitle(deleteAllTitle);
			confirmDialog.setMessage(deleteAllWarning);
			// DeleteAllCallConfirmCallback gets this listener to reach callStore through
			// owner.activity, and it dismisses the dialog itself on either answer.
			confirmDialog
					.setListener(new DeleteAllCallConfirmCallback(
							this, confirmDialog));
			confirmDialog.show();
			break;
		case R.id.textView_report_number:
			activity.itemMenuDialog.dismiss();
			ReportHelper
					.showReportDialog(
							activity.context,
							activity.currentRecord.sender);
			break;
		case R.id.textView_add_to_black_list:
			activity.itemMenuDialog.dismiss();
			// 1: 黑名单
			ReportHelper.addNumber(
					1,
					activity.currentRecord.sender);
			break;
		case R.id.textView_add_to_white_list:
			activity.itemMenuDialog.dismiss();
			// 0: 白名单
			ReportHelper.addNumber(
					0,
					activity.currentRecord.sender);
			break;
		case R.id.textView_copy_number:
			activity.itemMenuDialog.dismiss();
			// Copies the sender string exactly as stored in the record.
			ReportHelper
					.copyToClipboard(activity.currentRecord.sender);
			break;
		default:
			break;
		}
	}
}
