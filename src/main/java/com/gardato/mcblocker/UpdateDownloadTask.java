/*
 * Downloads the update APK off the main thread from the URL, directory and file name passed by
 * DownloadUpdateClickListener in that order, then closes the progress dialog and starts installing
 * the file.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.blocking.FileUtils;
import com.gardato.mcblocker.blocking.HttpHelper;
import com.gardato.mcblocker.task.BackgroundTask;

import java.io.File;

/**
 * Background task to download the APK.
 * 
 */
class UpdateDownloadTask extends BackgroundTask<String, File> {
	final HelpActivity activity;

	UpdateDownloadTask(HelpActivity helpActivity) {
		activity = helpActivity;
	}

	@Override
	protected File doInBackground(String... params) {
		return HttpHelper.downloadFile(params[0], params[1], params[2]);
	}

	@Override
	protected void onResult(File apkFile) {
		activity.downloadDialog.dismiss();
		// A null file skips the install, but the dialog is still closed.
		if (apkFile != null) {
			FileUtils.installApk(apkFile);
		}
	}
}
