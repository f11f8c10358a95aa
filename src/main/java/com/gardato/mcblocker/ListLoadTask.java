/*
 * Reloads entries via loadItems(true) in the background and swaps them into the existing adapter,
 * so an adapter must already be attached.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.model.CallEntry;
import com.gardato.mcblocker.task.BackgroundTask;

import java.util.ArrayList;

class ListLoadTask extends BackgroundTask<Void, ArrayList<CallEntry>> {
	final ListActivity activity;

	ListLoadTask(ListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	protected ArrayList<CallEntry> doInBackground(Void... params) {
		return activity.loadItems(true);
	}

	@Override
	protected void onResult(ArrayList<CallEntry> result) {
		// A null result keeps the current items, and exceptions are only printed.
		if (result != null) {
			try {
				activity.adapter.setItems(result);
				activity.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
