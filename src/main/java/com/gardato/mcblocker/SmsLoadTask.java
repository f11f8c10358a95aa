/*
 * Makes the first load of blocked SMS entries. It builds the shared SmsListAdapter, sets the title
 * with the count, and registers the count observer so later changes update the title.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.model.ContactEntry;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.ui.SmsListAdapter;

import java.util.ArrayList;

class SmsLoadTask extends BackgroundTask<Integer, ArrayList<ContactEntry>>
{
	final SmsActivity activity;
	SmsLoadTask(SmsActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	protected ArrayList<ContactEntry> doInBackground(Integer... params)
	{
		ArrayList<ContactEntry> items = null;
		// Only exactly two Integer arguments are forwarded to loadSms. Any other count returns
		// null, and onResult then does nothing.
		if (params != null && params.length == 2)
		{
			// Wait while the service is enabled but blocking is not yet active
			while (BlockManager.serviceEnabled && !BlockManager.blockingActive)
			{
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					// An interrupt is only printed and the wait keeps looping until the flags
					// change.
					e.printStackTrace();
				}
			}
			SmsActivity.smsCount = activity.smsStore.count();
			items = activity.loadSms(params[0], params[1]);
			// If the first page already covers every stored row (for example 12 rows with a larger
			// page), loaded is true and scrolling will not fetch more.
			activity.loaded = items.size() >= SmsActivity.smsCount;
		}
		return items;
	}

	@Override
	protected void onResult(ArrayList<ContactEntry> result)
	{
		if (result != null)
		{
			SmsActivity.smsAdapter = new SmsListAdapter(activity.context, result);
			activity.smsList.setAdapter(SmsActivity.smsAdapter);
			activity.titleView.setText(activity.blockTitle + "(" + SmsActivity.smsCount + ")");
			// Registration follows the title set, so the observer only handles later changes.
			// observerRegistered records that it was added.
			SmsActivity.smsAdapter.registerDataSetObserver(activity.dataSetObserver);
			activity.observerRegistered = true;
		}
	}
}
