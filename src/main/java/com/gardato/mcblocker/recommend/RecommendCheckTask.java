/*
 * Checks for a recommended app in the background, at most once per 15 days. When the stored check
 * time is unset, or 15 or more whole days old, it fetches the given URL and parses the JSON "body"
 * object into a Recommendation. It then records the check time and opens RecommendActivity if the
 * named package is not installed.
 */
package com.gardato.mcblocker.recommend;

import android.content.Context;
import android.content.Intent;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.blocking.HttpHelper;
import com.gardato.mcblocker.net.NetResult;
import com.gardato.mcblocker.task.BackgroundTask;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendCheckTask extends BackgroundTask<String, Void> {

	final RecommendManager manager;
	
	RecommendCheckTask(RecommendManager manager) {
		this.manager = manager;
	}
	
	@Override
	protected Void doInBackground(String... params) {
		long lastCheckTime = RecommendManager.getCheckMillis();
		long currentTime = System.currentTimeMillis();
		long days = RecommendManager.daysBetween(lastCheckTime, currentTime);
		
		// A stored time of 0 means no check has run yet; a last check 14.9 days ago gives days =
		// 14, so nothing is fetched.
		if (lastCheckTime <= 0 || days >= 15) {
			NetResult netResult = HttpHelper.fetchUrl(params[0]);
			if (netResult.message == null || netResult.message.length() == 0) {
				return null;
			}
			try {
				JSONObject json = new JSONObject(netResult.message);
				JSONObject body = json.optJSONObject("body");
				if (body == null)
					return null;
				
				Recommendation recommendation = new Recommendation();
				recommendation.title = body.optString("title", "");
				recommendation.description = body.optString("description", "");
				recommendation.appName = body.optString("appname", "");
				recommendation.size = body.optString("size", "");
				recommendation.url = body.optString("url", "");
				
				// The time is saved only after a body was parsed, so an empty reply, a missing
				// body or bad JSON leads to another fetch on the next run.
				RecommendManager.saveCheckMillis(System.currentTimeMillis());
				
				if (!manager.isPackageInstalled(recommendation.appName)) {
					Context context = BlockerApp.appContext;
					Intent intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("recommend", recommendation);
					// The activity is started from the application context rather than from an
					// activity, which requires the new-task flag.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
