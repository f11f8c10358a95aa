/*
 * Process-wide singleton that owns one check task and one download task. Its static helpers keep
 * the last recommendation check time in the "recommend" preferences under "check_millis".
 * requestRecommend builds the server URL with the app version code as a query parameter and runs
 * the check task. The download task is public so the click listener can start it.
 */
package com.gardato.mcblocker.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.blocking.FileUtils;
import com.gardato.mcblocker.net.Server;
import com.gardato.mcblocker.task.BackgroundTask;

import java.io.File;

public class RecommendManager {

	private static RecommendManager instance;
	
	private BackgroundTask<String, Void> checkTask;
	
	public BackgroundTask<String, File> downloadTask;
	
	private RecommendManager() {
		checkTask = new RecommendCheckTask(this);
		downloadTask = new RecommendDownloadTask(this);
	}
	
	public static synchronized RecommendManager getInstance() {
		if (instance == null) {
			instance = new RecommendManager();
		}
		return instance;
	}
	
	public static long daysBetween(long millis1, long millis2) {
		// Gives whole days, rounded down, in either order of arguments; for example, times 36
		// hours apart give 1.
		return Math.abs(millis2 - millis1) / ( 24 * 60 * 60 * 1000);
	}
	
	public static void saveCheckMillis(long millis) {
		Context context = BlockerApp.appContext;
		SharedPreferences pref = context.getSharedPreferences("recommend", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("check_millis", millis);
		editor.commit();
	}
	
	public static long getCheckMillis() {
		Context context = BlockerApp.appContext;
		SharedPreferences pref = context.getSharedPreferences("recommend", Context.MODE_PRIVATE);
		return pref.getLong("check_millis", 0);
	}
	
	public boolean isPackageInstalled(String packageName) {
		// A null or empty name counts as not installed, so the check task still shows the
		// recommendation.
		if (packageName == null || packageName.length() == 0)
			return false;
		
		try {
			PackageManager pm = BlockerApp.appContext.getPackageManager();
			// getPackageInfo throws NameNotFoundException for a missing package, and that case
			// falls through to false.
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			return packageInfo != null;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public void requestRecommend() {
		int version = FileUtils.getVersionCode();
    	String url = new StringBuilder().append(Server.getInstance()
    			.getRecommendURL()).append("?version=").append(version).toString();
    	checkTask.execute(url);
	}
}
