package com.gardato.mcblocker;

import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.model.BlockSettings;
import com.gardato.mcblocker.task.BackgroundTask;

/**
 * Inserts a new white-list period with start and end 0 and no day set. A clone goes into the cache and the original
 * into the shown list, on the main thread.
 */
class TimeAddTask extends BackgroundTask<Void, Boolean> {
	
	final BlockByTimeActivity activity;

	private BlockSettings added = null;

	TimeAddTask(BlockByTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		BlockSettings settings = new BlockSettings();
		settings.whiteList = 1;
		settings.periodFrom = 0;
		settings.periodTo = 0;
		boolean result = false;
		// The lists change only when the insert succeeded and the adapter has already been built
		// by the load task.
		if (activity.blockTimeStore.insert(settings) > 0 && activity.timeAdapter != null) {
			try {
				BlockSettings copy = (BlockSettings) settings.clone();
				BlockManager.timePeriods.add(copy);
				added = settings;
				result = true;
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void onResult(Boolean result) {
		if (result) {
			activity.blockTimes.add(added);
			activity.timeAdapter.notifyDataSetChanged();
			// For example, with 5 rows this selects position 3.
			activity.blockTimeList.setSelection(activity.blockTimeList.getCount() - 2);
		}
	}
}
