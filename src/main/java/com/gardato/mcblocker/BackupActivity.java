/*
 * Backs up list configuration to a .mcb file on external storage. initViews wires
 * BackupClickListener and BackupRadioListener, fills the directory with the default save dir and
 * proposes a file name. checkDirectory and checkFileExists report problems through mentionView,
 * and showProgress shows a shared spinner dialog. BackupTask is typed to take Object arguments and
 * yield a String, and a directory picker's result comes back through onActivityResult.
 */
package com.gardato.mcblocker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardato.mcblocker.blocking.AppSettings;
import com.gardato.mcblocker.blocking.FileUtils;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.util.Utils;

import java.text.SimpleDateFormat;

/**
 * 配置备份界面
 */
public class BackupActivity extends BaseActivity {
	Context context;

	// 返回按钮
	private LinearLayout backButton;

	// 备份操作对象选择
	private RadioGroup backupGroup;

	// 目录输入框
	EditText dirEdit;

	// 目录选择按钮
	private Button selectButton;

	// 立即备份按钮
	private Button backupButton;
	
	// 提示信息显示
	TextView mentionView;

	// 文件名称
	EditText fileNameEdit;
	
	//是否允许覆盖同名文件
	CheckBox overwriteCheckBox;

	// 对话框
	ProgressDialog progressDialog;

	// 备份类型
	int backupType = 2;

	private View.OnClickListener clickListener = new BackupClickListener(this);

	private RadioGroup.OnCheckedChangeListener checkedListener = new BackupRadioListener(
			this);

	/**
	 * 备份任务
	 */
	BackgroundTask<Object, String> backupTask = new BackupTask(this);

	/**
	 * 初始化界面
	 */
	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.button_back);
		backupGroup = (RadioGroup) findViewById(R.id.radioGroup_backup);
		dirEdit = (EditText) findViewById(R.id.editText_backup_dir);
		selectButton = (Button) findViewById(R.id.button_backup_select);
		backupButton = (Button) findViewById(R.id.button_backup);
		mentionView = (TextView) findViewById(R.id.textView_backup_mention);
		fileNameEdit = (EditText) findViewById(R.id.editText_backup_file_name);
		overwriteCheckBox = (CheckBox) findViewById(R.id.checkBox_overwrite);

		backButton.setOnClickListener(clickListener);
		selectButton.setOnClickListener(clickListener);
		backupButton.setOnClickListener(clickListener);
		backupGroup.setOnCheckedChangeListener(checkedListener);

		// 获得默认备份路径
		String defaultDir = AppSettings.getDefaultSaveDir();
		dirEdit.setText(defaultDir);

		generateFileName();
	}

	/**
	 * 检查备份路径是否正确
	 * 
	 * @return
	 */
	final boolean checkDirectory() {
		boolean result = false;
		// Checks run in order and stop at the first failure, each writing its own hint: storage
		// not mounted, an empty path, then a path not starting with "/mnt/sdcard/". The trailing
		// slash is part of that prefix, so "/mnt/sdcard" alone is rejected while
		// "/mnt/sdcard/backup" passes.
		if (!FileUtils.isExternalStorageMounted()) {
			mentionView.setText(R.string.config_backup_sdcard_not_available);
		} else {
			String dir = dirEdit.getText().toString();
			if (dir == null || dir.length() == 0) {
				mentionView
						.setText(R.string.config_backup_directory_not_select);
			} else if (!dir.startsWith("/mnt/sdcard/")) {
				mentionView
						.setText(R.string.config_backup_directory_not_valid);
			} else {
				result = true;
			}
		}

		return result;
	}

	/**
	 * 显示备份processbar
	 */
	final void showProgress() {
		// 显示处理中
		String processingText = this.getResources().getString(
				R.string.config_backup_processing);
		// The dialog is created once and reused, so its message is fixed by the first call.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(false);
			progressDialog.setMessage(processingText);
		}

		progressDialog.show();
	}

	/**
	 * 生成备份文件名
	 */
	final void generateFileName() {
		String fileName = "";
		// 获得当前日期
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

		// backupType picks the prefix: 0 gives "white", 1 "black" and 2, the field's default,
		// "all". Any other value yields just ".mcb"; otherwise the name is the prefix, the
		// eight-digit yyyyMMdd form of today's date, then ".mcb".
		if (this.backupType == 0) {
			fileName = "white";
			fileName += dateFormat.format(System.currentTimeMillis());
		} else if (this.backupType == 1) {
			fileName = "black";
			fileName += dateFormat.format(System.currentTimeMillis());
		} else if (this.backupType == 2) {
			fileName = "all";
			fileName += dateFormat.format(System.currentTimeMillis());
		}

		fileName += ".mcb";
		fileNameEdit.setText(fileName);
	}

	/**
	 * 判断是否存在同名文件
	 * 
	 * @return
	 */
	final boolean checkFileExists() {
		// The directory is checked together with the file name field.
		// A true result also writes the same-file hint.
		String dir = dirEdit.getText().toString();
		boolean exists = Utils.fileExists(dir, fileNameEdit.getText().toString());
		if (exists) {
			mentionView.setText(R.string.config_backup_exist_same_file);
			return true;
		}

		// A false result leaves any earlier hint in mentionView untouched.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 100 is used; the picked path arrives in the
		// "directory" extra and replaces the field.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			String directory = data.getStringExtra("directory");
			dirEdit.setText(directory);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.backup);

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here dismisses a still-open progress dialog together with the activity.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}
}
