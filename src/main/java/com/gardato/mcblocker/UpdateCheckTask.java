/*
 * Checks for a newer app version when UpdatePrefs counts at least one day since the last check. It
 * records the new check time and fetches the update JSON from the given URL. A higher version code
 * is stored with its description and announced.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.blocking.FileUtils;
import com.gardato.mcblocker.blocking.HttpHelper;
import com.gardato.mcblocker.blocking.UpdatePrefs;
import com.gardato.mcblocker.net.NetResult;
import com.gardato.mcblocker.task.BackgroundTask;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckTask extends BackgroundTask<String, Boolean> {

	final MainActivity activity;
	
	UpdateCheckTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {

		long lastMillis = UpdatePrefs.getCheckMillis();
		
		long current = System.currentTimeMillis();
		long days = UpdatePrefs.daysBetween(lastMillis, current);
		
		if (days > 0) {
			
			// The check time is saved before the request, so a failed fetch is not retried until
			// another day has passed.
			UpdatePrefs.setCheckMillis(System.currentTimeMillis());
			
			NetResult result = HttpHelper.fetchUrl(params[0]);
			
			if(result.message != null && result.message.length() != 0) {
				
				try {

					JSONObject root = new JSONObject(result.message);

					// A reply without a body reads as no newer version.
					JSONObject body = root.optJSONObject("body");
					if (body == null) {
						body = new JSONObject();
					}

					int versionCode = body
							.optInt("versioncode", 0);
					
					String description = body
							.optString("description", "");

					// Example: a reply with versioncode 12 while the installed code is 11 stores
					// 12 and the description, shows the notification and returns true; an equal or
					// lower code returns false.
					if(versionCode > FileUtils.getVersionCode()) {
						
						UpdatePrefs.setVersionCode(versionCode);
						
						UpdatePrefs.setDescription(description);
						
						activity.showUpdateNotification(description);
						
						return true;
					}
					else
						return false;
					
				} catch(JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return false;
	}
}
