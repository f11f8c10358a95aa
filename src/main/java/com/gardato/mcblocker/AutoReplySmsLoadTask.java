/*
 * Reads every stored auto-reply message on a background thread into BlockEntry objects. It then
 * hands them to AutoReplySmsActivity as replyItems and a new AutoReplyAdapter. Until this
 * finishes, replyAdapter stays unset, so AutoReplySmsAddClickListener does not show newly added
 * rows.
 */
package com.gardato.mcblocker;

import android.database.Cursor;

import com.gardato.mcblocker.model.BlockEntry;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.ui.AutoReplyAdapter;

import java.util.ArrayList;

class AutoReplySmsLoadTask extends BackgroundTask<Void, ArrayList<BlockEntry>>
{
	final AutoReplySmsActivity activity;
	AutoReplySmsLoadTask(AutoReplySmsActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	protected ArrayList<BlockEntry> doInBackground(Void... params)
	{
		// id maps to id, info to text, and choosed to chosen. 1 marks the selected reply.
		Cursor cursor = activity.replyManager.queryAll();
		ArrayList<BlockEntry> items = new ArrayList<BlockEntry>();
		// A null cursor yields an empty list, which still installs an empty adapter.
		if (cursor != null)
		{
			BlockEntry item;
			while (cursor.moveToNext())
			{
				item = new BlockEntry();
				item.id = cursor.getLong(cursor.getColumnIndex("id"));
				item.text = cursor.getString(cursor.getColumnIndex("info"));
				item.chosen = cursor.getInt(cursor.getColumnIndex("choosed"));
				items.add(item);
			}
			cursor.close();
		}
		return items;
	}

	@Override
	protected void onResult(ArrayList<BlockEntry> result)
	{
		if (result != null)
		{
			// The adapter wraps this same list, so later add and remove calls on replyItems appear
			// after notifyDataSetChanged.
			activity.replyItems = result;
			activity.replyAdapter = new AutoReplyAdapter(activity.context, result);
			activity.listView.setAdapter(activity.replyAdapter);
		}
	}
}
