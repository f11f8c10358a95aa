/*
 * Fetches update info from the URL passed to execute and compares the body's versioncode with the
 * installed version code. A higher code shows a dialog offering to download now or later;
 * otherwise, or on an empty reply, it toasts that the app is up to date. A failed fetch toasts the
 * connection error. onResult dismisses the activity's updateDialog first, so that dialog must
 * exist before the task finishes.
 */
package com.gardato.mcblocker;

import android.app.AlertDialog;
import android.widget.Toast;

import com.gardato.mcblocker.blocking.FileUtils;
import com.gardato.mcblocker.blocking.HttpHelper;
import com.gardato.mcblocker.net.NetResult;
import com.gardato.mcblocker.task.BackgroundTask;

import org.json.JSONException;
import org.json.JSONObject;

class HelpUpdateCheckTask extends BackgroundTask<String,NetResult> {
	
	final HelpActivity activity;

	HelpUpdateCheckTask(HelpActivity activity ) {
		this.activity = activity;
	}

	@Override
	protected NetResult doInBackground(String... params) {
		return HttpHelper.fetchUrl(params[0]);
	}

	@Override
	protected void onResult(NetResult result) {
		this.activity.updateDialog.dismiss();
		if (result.success) {
			if (result.message != null && result.message.length() != 0) {
				try {
					JSONObject json = new JSONObject(result.message);
					// A missing body or missing fields default to 0 or empty, so a reply without
					// versioncode reads as already up to date.
					JSONObject body = json.optJSONObject("body");
					if (body == null) {
						body = new JSONObject();
					}
					int versioncode = body.optInt("versioncode", 0);
					String versionname = body.optString("versionname", "");
					String size = body.optString("size", "");
					String description = body.optString("description", "");
					// For example, a server versioncode of 12 against an installed 11 shows the
					// dialog, while 11 or less gives the up-to-date toast.
					if (versioncode > FileUtils.getVersionCode()) { // there is a new version of software from server
						AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context)
								.setTitle(R.string.software_update_title)
								.setIcon(R.drawable.upgrade_software);
						
						// With a description, the message lists the current version name, the new
						// version name and the size, followed by the description; without one, it
						// shows a generic new-version text.
						if (description != null && description.length() != 0) {
							String versionInfo = String.format(this.activity.getResources().getString(R.string.software_update_current_version), FileUtils.getVersionName(), versionname, size);
							builder.setMessage(versionInfo + "\r\n\r\n" + description);
						} else {
							builder.setMessage(R.string.software_update_new_exist);
						}
						// Both button listeners receive this task, which gives them a way back to
						// the activity.
						builder.setPositiveButton(R.string.software_update_now, new DownloadUpdateClickListener(this))
								.setNegativeButton(R.string.software_update_later, new DismissClickListener(this))
								.show();
					} else {
						Toast.makeText(this.activity.context, R.string.software_update_lastest, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply that is not JSON is shown as a failed connection.
					Toast.makeText(this.activity.context, NetResult.connectFailedMessage, Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {
				// A successful fetch with empty reply text also counts as up to date.
				Toast.makeText(this.activity.context, R.string.software_update_lastest, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this.activity.context, NetResult.connectFailedMessage, Toast.LENGTH_SHORT).show();
		}
	}
}
