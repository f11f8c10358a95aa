/*
 * Downloads a file in the background from the URL, directory and file name given as the three
 * parameters, then passes a non-null result to FileUtils.installApk.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.blocking.FileUtils;
import com.gardato.mcblocker.blocking.HttpHelper;
import com.gardato.mcblocker.task.BackgroundTask;

import java.io.File;

class ApkDownloadTask extends BackgroundTask<String, File> {

	final MainActivity activity;

	ApkDownloadTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected File doInBackground(String... params) {
		
		return HttpHelper.downloadFile(
				params[0], 
				params[1], 
				params[2]);
	}

	@Override
	protected void onResult(File result) {
		
		if(result != null)
			FileUtils.installApk(result);
	}
}
