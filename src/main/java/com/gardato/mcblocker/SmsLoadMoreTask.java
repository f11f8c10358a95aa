/*
 * Loads the next page of blocked SMS entries for infinite scrolling and appends them to the shared
 * adapter.
 */
package com.gardato.mcblocker;

import android.view.View;

import com.gardato.mcblocker.model.ContactEntry;
import com.gardato.mcblocker.task.BackgroundTask;

import java.util.ArrayList;

class SmsLoadMoreTask extends BackgroundTask<Integer, ArrayList<ContactEntry>>
{
	final SmsActivity activity;
	SmsLoadMoreTask(SmsActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	protected ArrayList<ContactEntry> doInBackground(Integer... params)
	{
		ArrayList<ContactEntry> items = null;
		if (params != null && params.length == 2)
		{
			// Recounted on every page, so rows added or deleted since the first load affect the
			// loaded flag.
			SmsActivity.smsCount = activity.smsStore.count();
			items = activity.loadSms(params[0], params[1]);
			// loaded becomes true once shown plus new rows reach the total. For example, 20 shown
			// plus 15 new against 35 stored gives 35 ≥ 35, which stops SmsScrollListener from
			// requesting more.
			activity.loaded = SmsActivity.smsAdapter.getCount() + items.size() >= SmsActivity.smsCount;
		}
		return items;
	}

	@Override
	protected void onResult(ArrayList<ContactEntry> result)
	{
		if (result != null)
		{
			SmsActivity.smsAdapter.addItems(result);
			// The loading footer is hidden only when a page arrived.
			activity.loadingView.setVisibility(View.GONE);
		}
	}
}
