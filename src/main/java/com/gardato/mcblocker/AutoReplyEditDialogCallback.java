package com.gardato.mcblocker;

import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.dialog.AlertListener;

class AutoReplyEditDialogCallback implements AlertListener
{
	final AutoReplySmsEditClickListener owner;
	AutoReplyEditDialogCallback(AutoReplySmsEditClickListener o)
	{
		owner = o;
	}

	@Override
	public void onConfirm()
	{
		// Empty text leaves the dialog open.
		String number = owner.editText.getText().toString();
		if (number != null && number.length() != 0)
		{
			// Set before update, which stores the item, and restored to originalNumber if no row
			// changed.
			owner.activity.replyItem.number = number;
			if (owner.activity.replyManager.updateInfo(owner.activity.replyItem) > 0)
			{
				owner.activity.replyDb.notifyDataSetChanged();
				// noticePrefix follows the edit only for the selected message.
				if (owner.activity.replyItem.blockType == 1)
				{
					BlockManager.noticePrefix = number;
				}
			}
			else
			{
				owner.activity.replyItem.number = owner.originalNumber;
			}
			owner.activity.replyConfig.dismiss();
		}
	}

	@Override
	public void onCancel()
	{
		owner.activity.replyConfig.dismiss();
	}
}
