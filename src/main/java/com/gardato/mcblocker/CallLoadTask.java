package com.gardato.mcblocker;

import com.gardato.mcblocker.model.MessageEntry;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.ui.CallLogAdapter;

import java.util.ArrayList;

/**
 * Loads the first page, builds a new static adapter on it, shows the stored count in the title and
 * registers the observer.
 */
class CallLoadTask extends
		BackgroundTask<Integer, ArrayList<MessageEntry>> {
	
	final CallActivity activity;

	CallLoadTask(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<MessageEntry> doInBackground(Integer... params) {
		ArrayList<MessageEntry> calls = null;
		if (params != null && params.length == 2) {
			// The title then shows the stored count, e.g. "title(35)".
			CallActivity.callCount = activity.callStore
					.count();
			// With 35 rows stored and 20 loaded, loaded stays false so scrolling can fetch more.
			// With 15 stored it becomes true.
			calls = activity.queryCalls(params[0], params[1]);
			// 已全部加载时不再加载下一页
			activity.loaded = calls.size() >= CallActivity.callCount;
		}
		return calls;
	}

	@Override
	protected void onResult(ArrayList<MessageEntry> calls) {
		if (calls != null) {
			CallActivity.listAdapter = new CallLogAdapter(
					activity.context, calls);
			// Each run replaces the static adapter, and the observer is registered on the new one.
			activity.callList.setAdapter(CallActivity.listAdapter);
			activity.titleView
					.setText(activity.blockTitle + "("
							+ CallActivity.callCount + ")");
			CallActivity.listAdapter
					.registerDataSetObserver(activity.dataSetObserver);
			activity.observerRegistered = true;
		}
	}
}
