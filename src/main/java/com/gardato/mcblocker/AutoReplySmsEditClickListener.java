/*
 * Handles the modify and delete entries of the long-press menu for the message stored in
 * activity.replyItem, which AutoReplySmsItemLongClickListener sets. Modify opens a fresh edit
 * dialog whose AutoReplyEditDialogCallback reads this listener's editText and originalText. Delete
 * removes the row from storage and then from the list.
 */
package com.gardato.mcblocker;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.dialog.AlertDialog2;

class AutoReplySmsEditClickListener implements View.OnClickListener
{
	/**
	 * Read by AutoReplyEditDialogCallback on confirm. It is replaced each time the modify dialog
	 * is built.
	 */
	EditText editText;
	/**
	 * The text before editing. The callback writes it back into replyItem if the update changes no
	 * row.
	 */
	String originalText;
	final AutoReplySmsActivity activity;
	AutoReplySmsEditClickListener(AutoReplySmsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.textView_modify:
				LayoutInflater inflater = LayoutInflater.from(activity.context);
				final View layout = inflater.inflate(R.layout.auto_reply_item_modify, null);
				editText = (EditText) layout.findViewById(R.id.editText_info);
				String title = activity.context.getResources().getString(
						R.string.edit_auto_sms_reply_modify_title);
				// A new dialog is created on every modify tap and kept in activity.editDialog so
				// the callback can dismiss it.
				activity.editDialog = new AlertDialog2(activity.context);
				activity.editDialog.setTitle(title);
				activity.editDialog.setContent(layout);
				AutoReplyEditDialogCallback callback = new AutoReplyEditDialogCallback(this);
				activity.editDialog.setListener(callback);
				originalText = activity.replyItem.text;
				editText.setText(originalText);
				// The menu closes before the edit dialog shows, so only one dialog is on screen at
				// a time.
				activity.menuDialog.dismiss();
				activity.editDialog.show();
				break;
			case R.id.textView_delete:
				long id = activity.replyItem.id;
				// The list and adapter are changed only when the delete removed a row, so the
				// screen matches storage.
				if (activity.replyManager.deleteById(id) > 0)
				{
					activity.replyItems.remove(activity.replyItem);
					activity.replyAdapter.notifyDataSetChanged();
					// replyText is cleared only when the selected message is deleted.
					if (activity.replyItem.chosen == 1)
					{
						BlockManager.replyText = null;
					}
				}
				activity.menuDialog.dismiss();
				break;
		}
	}
}
