package com.gardato.mcblocker;

import android.view.View;

import com.gardato.mcblocker.blocking.ReportHelper;
import com.gardato.mcblocker.dialog.AlertDialog2;
import com.gardato.mcblocker.task.SmsInboxWriter;

/**
 * Handles the long-press menu for the selected blocked SMS. Every action dismisses the popup
 * first.
 */
class SmsActionClickListener implements View.OnClickListener
{
	final SmsActivity activity;
	SmsActionClickListener(SmsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.textView_delete:
				activity.itemMenuDialog.dismiss();
				if (activity.currentSms != null)
				{
					// Rows are keyed by id. smsCount and the adapter change only when a row
					// was actually deleted, so the title count matches the database.
					long rowId = activity.currentSms.id;
					if (activity.smsStore.deleteById(rowId) > 0)
					{
						SmsActivity.smsCount--;
						SmsActivity.smsAdapter.removeItem(activity.currentSms);
					}
				}
				break;
			case R.id.textView_delete_all:
				activity.itemMenuDialog.dismiss();
				String title = activity.context.getResources().getString(R.string.delete_all_item);
				String message = activity.context.getResources().getString(
						R.string.delete_all_item_warning);
				final AlertDialog2 dialog = new AlertDialog2(activity.context);
				dialog.setTitle(title);
				dialog.setMessage(message);
				dialog.setListener(new DeleteAllDialogCallback(this, dialog));
				dialog.show();
				break;
			case R.id.textView_report_number:
				activity.itemMenuDialog.dismiss();
				// These actions pass contactName to ReportHelper. For addNumber, 1 targets the
				// black list and 0 the white list.
				ReportHelper.showReportDialog(activity.context, activity.currentSms.sender);
				break;
			case R.id.textView_add_to_black_list:
				activity.itemMenuDialog.dismiss();
				ReportHelper.addNumber(1, activity.currentSms.sender);
				break;
			case R.id.textView_add_to_white_list:
				activity.itemMenuDialog.dismiss();
				ReportHelper.addNumber(0, activity.currentSms.sender);
				break;
			case R.id.textView_copy_number:
				activity.itemMenuDialog.dismiss();
				ReportHelper.copyToClipboard(activity.currentSms.sender);
				break;
			case R.id.textView_recover_sms:
				activity.itemMenuDialog.dismiss();
				if (activity.currentSms != null)
				{
					long rowId = activity.currentSms.id;
					// The SMS is copied back to the inbox first and removed from smsStore only when
					// that insert succeeded. A failed insert leaves the message stored here.
					if (SmsInboxWriter.insertSmsToInbox(activity.currentSms))
					{
						if (activity.smsStore.deleteById(rowId) > 0)
						{
							SmsActivity.smsCount--;
							SmsActivity.smsAdapter.removeItem(activity.currentSms);
						}
					}
				}
				break;
		}
	}
}
