/*
 * Handles clicks on the restore screen: back closes it, select opens SelectFileActivity in file
 * mode starting from the path currently typed in, and restore shows progress and starts the
 * activity's RestoreTask with that path once checkFile passes.
 */
package com.gardato.mcblocker;

import android.content.Intent;
import android.view.View;

import com.gardato.mcblocker.files.SelectFileActivity;

class RestoreClickListener implements View.OnClickListener {

	final BackupRestoreActivity activity;
	
	RestoreClickListener(BackupRestoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.button_back:
			activity.finish();
			break;
		case R.id.button_restore_select:
			String dir = activity.fileEdit.getText().toString();

			Intent intent = new Intent(activity.context, SelectFileActivity.class);
			intent.putExtra("title", activity.getString(R.string.files_select_file_title));
			intent.putExtra("type", 0);
			intent.putExtra("default_dir", dir);

			// Request code 1 identifies this pick in the activity's result handler.
			activity.startActivityForResult(intent, 1);

			break;
		case R.id.button_restore:
			//检查文件是否合法，如果合法继续后续操作
			if(activity.checkFile()) {
				//显示进度对话框
				activity.showProgress();
				
				//启动异步恢复任务
				String filePath = activity.fileEdit.getText().toString();
				activity.restoreTask.execute(filePath);
			}
			break;
		}
	}
}
