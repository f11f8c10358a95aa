/*
 * Restores configuration from a .mcb file. initViews wires one RestoreClickListener to the back,
 * select and restore buttons and prefills the path field with the default save dir. checkFile
 * validates the path and writes hints to mentionView, and showProgress shows a reused spinner
 * dialog. RestoreTask is typed to take String arguments and yield a Boolean, and a file picker's
 * result fills the path through onActivityResult.
 */
package com.gardato.mcblocker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardato.mcblocker.blocking.AppSettings;
import com.gardato.mcblocker.task.BackgroundTask;

import java.io.File;

/**
 * 恢复配置界面
 */
public class BackupRestoreActivity extends BaseActivity {

	Context context;

	// 返回按钮
	private LinearLayout backButton;

	// 文件框
	EditText fileEdit;

	// 文件选择按钮
	private Button selectButton;

	// 立即恢复按钮
	private Button restoreButton;

	// 提示信息显示
	TextView mentionView;

	// 对话框
	ProgressDialog progressDialog;

	private View.OnClickListener clickListener = new RestoreClickListener(this);

	/**
	 * 恢复任务
	 */
	BackgroundTask<String, Boolean> restoreTask = new RestoreTask(this);

	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.button_back);
		fileEdit = (EditText) findViewById(R.id.editText_restore_dir);
		selectButton = (Button) findViewById(R.id.button_restore_select);
		restoreButton = (Button) findViewById(R.id.button_restore);
		mentionView = (TextView) findViewById(R.id.textView_restore_mention);

		backButton.setOnClickListener(clickListener);
		selectButton.setOnClickListener(clickListener);
		restoreButton.setOnClickListener(clickListener);

		// 获得默认备份路径
		String defaultDir = AppSettings.getDefaultSaveDir();
		fileEdit.setText(defaultDir);
	}

	/**
	 * 检查文件需要是否合法
	 * 
	 * @return
	 */
	final boolean checkFile() {
		boolean result = false;
		String filePath = fileEdit.getText().toString();
		// Checks stop at the first failure: an empty path, a name not ending in .mcb, then a .mcb
		// file that does not exist; e.g. "/mnt/sdcard/a.txt" fails as not valid without the disk
		// being checked.
		if (filePath == null || filePath.length() == 0) {
			mentionView.setText(R.string.config_restore_file_not_select);
		} else if (!filePath.endsWith(".mcb")) {
			mentionView.setText(R.string.config_restore_file_not_valid);
		} else if(filePath.endsWith(".mcb") && !new File(filePath).exists()){
			mentionView.setText(R.string.config_restore_file_not_exist);
		} else{
			result = true;
		}

		return result;
	}

	final void showProgress() {
		// 显示处理中
		String processingText = this.getResources().getString(
				R.string.config_restore_processing);
		// Built once and reused, so the message comes from the first call.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(false);
			progressDialog.setMessage(processingText);
		}

		progressDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 1 is used, with the chosen path in the "file"
		// extra.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String path = data.getStringExtra("file");
			fileEdit.setText(path);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.backup_restore);

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a progress dialog that is still showing when the activity is destroyed.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}
}
