/*
 * Maps the checked radio button to the activity's backupType (0 white list, 1 black list, 2 both
 * lists) and regenerates the default file name after each change, so the name tracks the chosen
 * type.
 */
package com.gardato.mcblocker;

import android.widget.RadioGroup;

class BackupRadioListener implements RadioGroup.OnCheckedChangeListener {

	final BackupActivity activity;
	
	BackupRadioListener(BackupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId) {
		case R.id.radio_backup_white_list:
			activity.backupType = 0;
			activity.generateFileName();
			break;
		case R.id.radio_backup_black_list:
			activity.backupType = 1;
			activity.generateFileName();
			break;
		case R.id.radio_backup_bw_list:
			activity.backupType = 2;
			activity.generateFileName();
			break;
		}
	}
}
