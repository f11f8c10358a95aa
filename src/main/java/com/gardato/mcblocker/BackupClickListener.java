/*
 * Routes clicks on the backup screen: back closes the activity, select opens SelectFileActivity
 * with the choose-directory title, and backup starts the activity's background task once the
 * directory checks pass.
 */
package com.gardato.mcblocker;

import android.content.Intent;
import android.view.View;

import com.gardato.mcblocker.files.SelectFileActivity;

class BackupClickListener implements View.OnClickListener {

	final BackupActivity activity;
	
	BackupClickListener(BackupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.button_back:
			activity.finish();
			break;
		case R.id.button_backup_select:
			Intent intent = new Intent(activity.context, SelectFileActivity.class);
			intent.putExtra("title", activity.getString(R.string.files_choose_dir_title));
			intent.putExtra("type", 1);
			// Request code 100 lets the activity's result handler tell this pick apart; type 1
			// goes with the directory title, while RestoreClickListener passes type 0 for a file.
			activity.startActivityForResult(intent, 100);
			break;
		case R.id.button_backup:
			//如果目录合法，且目标文件不存在或允许覆盖，开始备份任务
			if(activity.checkDirectory()) {
				if(!activity.checkFileExists() || activity.overwriteCheckBox.isChecked()) {
					//显示等待进度
					activity.showProgress();
					
					//启动异步备份任务
					String dir = activity.dirEdit.getText().toString();
					String name = activity.fileNameEdit.getText().toString();
					
					// Arguments go in the order BackupTask.exportBackup reads them: args[0] type,
					// args[1] directory, args[2] file name.
					activity.backupTask.execute(activity.backupType, dir, name);
				}
			}
			break;
		default:
			break;
		}
	}
}
