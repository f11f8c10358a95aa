/*
 * Adds the typed text as a new auto-reply message. It inserts the row through replyManager and, on
 * success, appends it to the shown list unselected.
 */
package com.gardato.mcblocker;

import android.view.View;

import com.gardato.mcblocker.model.BlockEntry;

class AutoReplySmsAddClickListener implements View.OnClickListener
{
	final AutoReplySmsActivity activity;
	AutoReplySmsAddClickListener(AutoReplySmsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		String text = activity.editText.getText().toString();
		if (text != null && text.length() != 0)
		{
			BlockEntry item = new BlockEntry();
			item.text = text;
			int id = activity.replyManager.insert(item);
			// The row is only shown once AutoReplySmsLoadTask has built replyAdapter. A failed
			// insert (id 0 or less) keeps the typed text in the box.
			if (id > 0 && activity.replyAdapter != null)
			{
				item.id = id;
				item.chosen = 0;
				activity.replyItems.add(item);
				activity.replyAdapter.notifyDataSetChanged();
				activity.listView.setSelection(activity.replyItems.size() - 1);
				activity.editText.setText("");
			}
			// Runs for any non-empty input, whether or not the insert succeeded.
			activity.hideKeyboard();
		}
	}
}
