/*
 * Downloads a file on a background thread, taking the URL, directory and file name as params in
 * that order, then hands a non-null result to the APK installer.
 */
package com.gardato.mcblocker.recommend;

import com.gardato.mcblocker.blocking.FileUtils;
import com.gardato.mcblocker.blocking.HttpHelper;
import com.gardato.mcblocker.task.BackgroundTask;

import java.io.File;

class RecommendDownloadTask extends BackgroundTask<String, File> {

	final RecommendManager manager;
	
	RecommendDownloadTask(RecommendManager manager) {
		this.manager = manager;
	}
	
	@Override
	protected File doInBackground(String... params) {
		return HttpHelper.downloadFile(params[0], params[1], params[2]);
	}

	@Override
	protected void onResult(File result) {
		if (result != null) {
			FileUtils.installApk(result);
		}
	}

}
