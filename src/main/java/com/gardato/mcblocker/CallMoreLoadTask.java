/*
 * Fetches the next page of blocked calls in the background and merges it into the shared adapter.
 */
package com.gardato.mcblocker;

import android.view.View;

import com.gardato.mcblocker.model.MessageEntry;
import com.gardato.mcblocker.task.BackgroundTask;

import java.util.ArrayList;

class CallMoreLoadTask extends
		BackgroundTask<Integer, ArrayList<MessageEntry>> {
	
	final CallActivity activity;

	CallMoreLoadTask(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<MessageEntry> doInBackground(Integer... params) {
		ArrayList<MessageEntry> calls = null;
		if (params != null && params.length == 2) {
			CallActivity.callCount = activity.callStore
					.count();
			calls = activity.queryCalls(params[0], params[1]);
			// Counts the rows already shown plus this page. For example, 20 shown and 15 fetched
			// with 35 stored gives true and stops further paging. Note that the adapter count is
			// read on the background thread.
			activity.loaded = (CallActivity.listAdapter.getCount() + calls
					.size()) >= CallActivity.callCount;
		}
		return calls;
	}

	@Override
	protected void onResult(ArrayList<MessageEntry> calls) {
		if (calls != null) {
			// The page goes in through addAllFirst, then the loading indicator that the scroll
			// listener showed is hidden.
			CallActivity.listAdapter.addAllFirst(calls);
			activity.loadingView.setVisibility(View.GONE);
		}
	}

}
