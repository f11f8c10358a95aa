/*
 * Reads a backup file in the format BackupTask writes, parses each backup_list entry into a
 * CallEntry and inserts the batch through BlockListDao.insertAllNew; on success the in-memory
 * block lists are reloaded. onResult closes the progress dialog and shows the success or failure
 * text.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.blocking.FileUtils;
import com.gardato.mcblocker.data.store.BlockListDao;
import com.gardato.mcblocker.model.CallEntry;
import com.gardato.mcblocker.task.BackgroundTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 恢复任务
class RestoreTask extends BackgroundTask<String, Boolean> {

	final BackupRestoreActivity activity;
	
	RestoreTask(BackupRestoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		boolean result = false;
		String json = FileUtils.readText(params[0]);

		// A missing or empty file returns false without touching the database.
		if (json == null || json.length() == 0) {
			return result;
		}

		ArrayList<CallEntry> entries = new ArrayList<CallEntry>();
		try {
			JSONObject root = new JSONObject(json);
			JSONArray array = root.getJSONArray("backup_list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				CallEntry entry = new CallEntry();
				// optString and optInt give an empty string and 0 for absent keys, so a partial
				// entry still imports instead of aborting the restore.
				entry.name = item.optString("name");
				entry.number = item.optString("phone_number");
				entry.listType = item.optInt("type");
				entry.action = item.optInt("action");
				entries.add(entry);
			}

			BlockListDao dao = BlockListDao.getInstance(activity.context);
			result = dao.insertAllNew(entries);
			dao.closeDatabase();

			// 重新加载到内存
			if (result) {
				BlockerApp.blockManager.reloadBlockLists();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	protected void onResult(Boolean result) {
		// 关闭进度对话框
		activity.progressDialog.cancel();
		
		// 显示结果
		if (result) {
			activity.mentionView.setText(R.string.config_restore_success);
		} else {
			activity.mentionView.setText(R.string.config_restore_failed);
		}
	}
}
