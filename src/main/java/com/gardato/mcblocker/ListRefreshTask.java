/*
 * Reloads BlockManager's shared whiteList (rules of type 0) and blackList (rules of type 1) in the
 * background, then shows the list that matches the activity's list type.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.task.BackgroundTask;

class ListRefreshTask extends BackgroundTask<Void, Void> {
	final ListActivity activity;

	ListRefreshTask(ListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		BlockManager.whiteList = BlockManager
				.loadBlockRules(0);
		BlockManager.blackList = BlockManager
				.loadBlockRules(1);
		return null;
	}

	@Override
	protected void onResult(Void result) {
		if (activity.listType == 0) {
			activity.adapter.setItems(BlockManager.whiteList);
		} else {
			activity.adapter.setItems(BlockManager.blackList);
		}
		activity.adapter.notifyDataSetChanged();
	}

}
