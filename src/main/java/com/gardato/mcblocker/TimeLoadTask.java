/*
 * Loads the time periods for editing. The background step uses the cached BlockManager list, or
 * loads and caches it. The result step closes the progress dialog and gives the activity clones,
 * so edits do not touch the cache until they are saved.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.model.BlockSettings;
import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.ui.BlockByTimeAdapter;

import java.util.ArrayList;

class TimeLoadTask extends
		BackgroundTask<Void, ArrayList<BlockSettings>> {
	
	final BlockByTimeActivity activity;

	TimeLoadTask(BlockByTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<BlockSettings> doInBackground(Void... params) {
		ArrayList<BlockSettings> times = null;
		// Only the first load reads storage; later loads reuse the cached list.
		if (BlockManager.timePeriods != null) {
			times = BlockManager.timePeriods;
		} else {
			times = BlockManager.timePeriods = BlockManager.loadTimePeriods();
		}
		return times;
	}

	@Override
	protected void onResult(ArrayList<BlockSettings> result) {
		activity.progressDialog.cancel();
		activity.blockTimes = new ArrayList<BlockSettings>(result.size());
		for (int i = 0; i < result.size(); ++i) {
			BlockSettings time = result.get(i);
			try {
				// A period whose clone fails is printed and left out of the edit list.
				BlockSettings copy = (BlockSettings) time.clone();
				activity.blockTimes.add(copy);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		// Each load builds a new adapter around the cloned list.
		activity.timeAdapter = new BlockByTimeAdapter(activity.context,
				activity.blockTimes);
		activity.blockTimeList.setAdapter(activity.timeAdapter);
	}

}
