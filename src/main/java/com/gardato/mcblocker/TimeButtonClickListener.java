/*
 * Sends the back, add and save buttons of the time screen to the activity's confirm-exit step and
 * to its add and save tasks.
 */
package com.gardato.mcblocker;

import android.view.View;

class TimeButtonClickListener implements View.OnClickListener {
	
	final BlockByTimeActivity activity;

	TimeButtonClickListener(BlockByTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			activity.confirmSaveAndExit();
			break;
		case R.id.button_add:
			activity.addTask.execute();
			break;
		case R.id.button_save:
			// Focus leaves the list before the save task reads blockTimes.
			activity.blockTimeList.clearFocus();
			activity.saveTask.execute();
			break;
		default:
			break;
		}
	}
}
