/*
 * Stores a batch of new areas on a background thread. If any row went in, it refreshes the shared
 * BlockManager area codes, and the result step appends the batch to the activity's list.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.area.BlockArea;
import com.gardato.mcblocker.area.BlockAreaDao;
import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.task.BackgroundTask;

import java.util.ArrayList;

class BlockByAreaFilterTask extends
		BackgroundTask<ArrayList<BlockArea>, ArrayList<BlockArea>> {
	
	final BlockByAreaActivity activity;

	BlockByAreaFilterTask(BlockByAreaActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList<BlockArea> doInBackground(ArrayList<BlockArea>... params) {
		BlockAreaDao store = new BlockAreaDao(activity.context);
		int inserted = store.insertAll(params[0]);
		store.closeDatabase();
		ArrayList<BlockArea> result = null;
		// Only params[0] is read. When nothing was inserted the result stays null, which tells
		// onResult to leave the list untouched.
		if (inserted > 0) {
			BlockManager.areaCodes = BlockManager.loadAreaCodes();
			result = params[0];
		}
		return result;
	}

	@Override
	protected void onResult(ArrayList<BlockArea> result) {
		if (result != null) {
			activity.areaBlocks.addAll(result);
			// The adapter may not exist yet if the first load has not delivered. The items are
			// still added to areaBlocks.
			if (activity.areaAdapter != null) {
				activity.areaAdapter.notifyDataSetChanged();
			}
		}
	}
}
