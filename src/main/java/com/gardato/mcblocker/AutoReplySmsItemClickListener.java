package com.gardato.mcblocker;

import android.view.View;
import android.widget.AdapterView;

import com.gardato.mcblocker.blocking.BlockManager;

class AutoReplySmsItemClickListener implements AdapterView.OnItemClickListener
{
	final AutoReplySmsActivity activity;
	AutoReplySmsItemClickListener(AutoReplySmsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Only one message can be selected. Tapping the chosen one unselects it and clears
		// replyText. Tapping another unselects all and marks this one.
		if (activity.replyItems.get(position).chosen == 1)
		{
			activity.replyItems.get(position).chosen = 0;
			activity.replyManager.updateChoosed(activity.replyItems.get(position).id, 0);
			BlockManager.replyText = "";
		}
		else
		{
			activity.replyAdapter.setAllChecked(false, false);
			activity.replyItems.get(position).chosen = 1;

			// replyText is set only when every row was written back, so it matches the stored
			// choice.
			if (activity.replyManager.updateChoosedBatch(activity.replyItems) == activity.replyItems
					.size())
			{
				BlockManager.replyText = activity.replyItems.get(position).text;
			}
		}
		activity.replyAdapter.notifyDataSetChanged();
	}
}
