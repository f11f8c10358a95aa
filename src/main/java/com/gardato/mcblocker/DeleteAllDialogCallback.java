/*
 * Confirmation callback for the delete-all dialog. On confirm it empties smsStore and, if any row
 * went, resets the shared count and clears the shared adapter.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.dialog.AlertDialog2;
import com.gardato.mcblocker.dialog.AlertListener;

class DeleteAllDialogCallback implements AlertListener
{
	private final AlertDialog2 dialog;
	final SmsActionClickListener owner;

	DeleteAllDialogCallback(SmsActionClickListener owner, AlertDialog2 dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm()
	{
		// With zero rows deleted, the count and list are left as they are.
		if (owner.activity.smsStore.deleteAll() > 0)
		{
			SmsActivity.smsCount = 0;
			SmsActivity.smsAdapter.clear();
		}
		// Dismissed on both paths so the dialog never stays open.
		dialog.dismiss();
	}

	@Override
	public void onCancel()
	{
		dialog.dismiss();
	}
}
