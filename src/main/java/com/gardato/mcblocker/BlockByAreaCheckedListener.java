/*
 * Keeps the four area-blocking switches in step with their check boxes. Each change writes 1 or 0
 * into the activity's array and into the shared BlockManager copy, then saves the whole array
 * through AreaSettings. The in and out modes exclude each other.
 */
package com.gardato.mcblocker;

import android.widget.CompoundButton;

import com.gardato.mcblocker.area.AreaSettings;
import com.gardato.mcblocker.blocking.BlockManager;

class BlockByAreaCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	final BlockByAreaActivity activity;

	BlockByAreaCheckedListener(BlockByAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.checkBox_area_block_mode_in:
			// Checking one mode unchecks the other if it was checked. That setChecked call
			// re-enters this listener for the other box, which records 0 for it and saves too.
			if (isChecked) {
				activity.outModeCheck.setChecked(false);
			}
			activity.areaSwitches[0] = isChecked?1:0;
			BlockManager.areaSwitches[0] = activity.areaSwitches[0];
			break;
		case R.id.checkBox_area_block_mode_out:
			if (isChecked) {
				activity.inModeCheck.setChecked(false);
			}
			activity.areaSwitches[1] = isChecked?1:0;
			BlockManager.areaSwitches[1] = activity.areaSwitches[1];
			break;
		case R.id.checkBox_area_block_sms:
			activity.areaSwitches[2] = isChecked?1:0;
			BlockManager.areaSwitches[2] = activity.areaSwitches[2];
			break;
		case R.id.checkBox_area_block_call:
			activity.areaSwitches[3] = isChecked?1:0;
			BlockManager.areaSwitches[3] = activity.areaSwitches[3];
			break;
		default:
			break;
		}
		// Runs for every id, including ids that match no case, so the array is saved even when no
		// slot changed.
		AreaSettings.setLevels(activity.areaSwitches);
	}

}
