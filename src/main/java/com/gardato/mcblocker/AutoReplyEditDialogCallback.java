package com.gardato.mcblocker;

import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.dialog.AlertListener;

class AutoReplyEditDialogCallback implements AlertListener
{
	final AutoReplySmsEditClickListener owner;
	AutoReplyEditDialogCallback(AutoReplySmsEditClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onConfirm()
	{
		// Empty text leaves the dialog open.
		String text = owner.editText.getText().toString();
		if (text != null && text.length() != 0)
		{
			// Set before update, which stores the item, and restored to originalText if no row
			// changed.
			owner.activity.replyItem.text = text;
			if (owner.activity.replyManager.updateInfo(owner.activity.replyItem) > 0)
			{
				owner.activity.replyAdapter.notifyDataSetChanged();
				// replyText follows the edit only for the selected message.
				if (owner.activity.replyItem.chosen == 1)
				{
					BlockManager.replyText = text;
				}
			}
			else
			{
				owner.activity.replyItem.text = owner.originalText;
			}
			owner.activity.editDialog.dismiss();
		}
	}

	@Override
	public void onCancel()
	{
		owner.activity.editDialog.dismiss();
	}
}
