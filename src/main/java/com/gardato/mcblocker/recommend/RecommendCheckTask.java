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
				
				Recommendation rmd = new Recommendation();
				rmd.title = body.optString("title", "");
				rmd.description = body.optString("description", "");
				rmd.appName = body.optString("appname", "");
				rmd.size = body.optString("size", "");
				rmd.url = body.optString("url", "");
				
				RecommendManager.saveCheckMillis(System.currentTimeMillis());
				
				if (!manager.isPackageInstalled(rmd.appName)) {
					Context context = BlockerApp.appContext;
					Intent intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("recommend", rmd);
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
