/*
 * Loads the not-reply entries in the background and, when the result arrives, installs them as the
 * activity's list, backed by a new NotReplyAdapter on the list view.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.model.ListEntry;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.ui.NotReplyAdapter;

import java.util.ArrayList;

class LoadNotReplyTask extends BackgroundTask<Void, ArrayList<ListEntry>> {

	final NotReplyListActivity activity;
	
	LoadNotReplyTask(NotReplyListActivity activity) {

		this.activity = activity;
	}
	
	@Override
	protected ArrayList<ListEntry> doInBackground(Void... params) {
		
		return activity.getNotReplyList();
	}

	@Override
	protected void onResult(ArrayList<ListEntry> result) {
		
		// A null result leaves any existing list and adapter in place, so later adds and deletes
		// keep using them.
		if(result != null) {
			
			activity.notReplyList = result;
			
			activity.adapter = new NotReplyAdapter(activity.context, result);
			activity.listView.setAdapter(activity.adapter);
		}
	}
}
