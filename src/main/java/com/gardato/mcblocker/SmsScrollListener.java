/*
 * Starts loading the next SMS page when the list is scrolled to its last item and more rows
 * remain.
 */
package com.gardato.mcblocker;

import android.view.View;
import android.widget.AbsListView;

class SmsScrollListener implements AbsListView.OnScrollListener
{
	final SmsActivity activity;
	SmsScrollListener(SmsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount)
	{
		// Requires the adapter from SmsLoadTask, a non-empty list, and the last item visible.
		if (SmsActivity.smsAdapter != null && totalItemCount != 0
				&& (firstVisibleItem + visibleItemCount) == totalItemCount && !activity.loaded)
		{
			activity.loadingView.setVisibility(View.VISIBLE);
			// The offset is the number of rows already shown, and 20 is the page size. For
			// example, with 40 shown this requests rows from 40 onward.
			activity.nextPageLoader.execute(SmsActivity.smsAdapter.getCount(), 20);
		}
	}
}
