/*
 * doInBackground hands the type, directory and name to exportBackup, which loads block rules,
 * writes them as JSON under backup_list through FileUtils.saveBytes and returns the file path.
 * onResult then closes the activity's progress dialog and shows either that path in the mention
 * view or the failure text when the path is null.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.blocking.FileUtils;
import com.gardato.mcblocker.model.CallEntry;
import com.gardato.mcblocker.task.BackgroundTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备份任务
 * 
 */
class BackupTask extends BackgroundTask<Object, String> {
	final BackupActivity activity;
	
	BackupTask(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Object... params) {
		return exportBackup(params);
	}

	@Override
	protected void onResult(String result) {
		showResult(result);
	}

	/**
	 * 显示结果
	 * 
	 * @param result
	 *            结果对象
	 */
	protected void showResult(String result) {
		// 关闭进度对话框
		activity.progressDialog.cancel();

		// 显示结果
		if (result != null) {
			String format = activity.context.getResources().getString(
					R.string.config_backup_result_info);
			String text = String.format(format, result);
			activity.mentionView.setText(text);
		} else {
			activity.mentionView.setText(R.string.config_backup_failed);
		}
	}

	/**
	 * 备份数据到文件
	 * 
	 * @param args
	 *            备份类型、目标目录、文件名
	 * @return 备份文件完整路径
	 */
	protected String exportBackup(Object... args) {
		int type = (Integer) args[0];
		String dir = (String) args[1];
		String name = (String) args[2];

		String path = null;

		ArrayList<CallEntry> list = null;
		// Types 0 and 1 load a single list through BlockManager.loadBlockRules; any other value,
		// such as 2 from the both-lists radio button, loads every rule.
		if (type != 0 && type != 1) {
			list = BlockerApp.blockManager.loadAllBlockRules();
		} else {
			list = BlockManager.loadBlockRules(type);
		}

		// A null or empty rule list skips writing, so path stays null and the failure message is
		// shown.
		if (list != null && list.size() != 0) {
			JSONObject root = new JSONObject();
			JSONArray array = new JSONArray();

			try {
				for (int i = 0; i < list.size(); i++) {
					JSONObject entry = new JSONObject();
					entry.put("name", list.get(i).name);
					entry.put("phone_number",
							list.get(i).number);
					entry.put("type", list.get(i).listType);
					entry.put("action", list.get(i).action);
					array.put(entry);
				}
				root.put("backup_list", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 写入到文件
			File file;
			try {
				// The keys written here (name, phone_number, type, action under backup_list) are
				// the ones RestoreTask reads back.
				file = FileUtils.saveBytes(dir, name, root.toString()
						.getBytes("UTF-8"));
				path = file == null ? null : file.toString();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}// End if found blocked contacts

		return path;
	}
}
