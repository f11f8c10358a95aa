/*
 * Loads the list's entries in the background via loadItems(false), then builds a BlockListAdapter
 * for the activity's list type. It registers the activity's observer on that adapter before
 * attaching it to the list view and the search view.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.ui.BlockListAdapter;
import com.gardato.mcblocker.model.CallEntry;
import com.gardato.mcblocker.task.BackgroundTask;

import java.util.ArrayList;

class ListAccountsLoadTask extends
		BackgroundTask<Void, ArrayList<CallEntry>> {
	final ListActivity activity;

	ListAccountsLoadTask(ListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	protected ArrayList<CallEntry> doInBackground(Void... params) {
		return activity.loadItems(false);
	}

	@Override
	protected void onResult(ArrayList<CallEntry> result) {
		if (result != null) {
			// Exceptions while building or attaching the adapter are only printed.
			try {
				activity.adapter = new BlockListAdapter(
						activity.context, result, activity.listType);
				activity.adapter.registerDataSetObserver(activity.observer);
				activity.listView.setAdapter(activity.adapter);
				activity.searchView.setAdapter(activity.adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
