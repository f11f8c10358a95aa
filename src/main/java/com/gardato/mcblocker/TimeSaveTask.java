/*
 * Writes the edited periods to storage in the background. On success, the edited list becomes the
 * shared cache, the adapter's modified marks are cleared, a toast is shown and the activity
 * finishes. On failure, only a toast is shown and the screen stays open.
 */
package com.gardato.mcblocker;

import android.widget.Toast;

import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.blocking.BlockManager;

class TimeSaveTask extends BackgroundTask<Void, Boolean> {
	
	final BlockByTimeActivity activity;

	TimeSaveTask(BlockByTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result = activity.blockTimeStore.updateAll(activity.blockTimes);
		if (result) {
			// The activity's own list becomes the cache, not a copy of it.
			BlockManager.timePeriods = activity.blockTimes;
		}
		return result;
	}

	@Override
	protected void onResult(Boolean result) {
		if (result) {
			Toast.makeText(activity.context,
					R.string.config_block_by_time_save_success,
					Toast.LENGTH_SHORT).show();
			if (activity.timeAdapter != null) {
				activity.timeAdapter.clearModified();
			}
			activity.finish();
		} else {
			Toast.makeText(activity.context,
					R.string.config_block_by_time_save_failed,
					Toast.LENGTH_SHORT).show();
		}
	}
}
