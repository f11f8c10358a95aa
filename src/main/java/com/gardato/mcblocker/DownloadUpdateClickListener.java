/*
 * Starts the APK update download when the user accepts the update prompt. It builds a URL from the
 * server's APK address plus the version code, the device language and the mcb_channel metadata. It
 * then shows a spinner progress dialog on the help activity and hands the URL, directory and file
 * name to the activity's apkDownloadTask. Without an app directory it shows the no-SD-card toast
 * and makes no request.
 */
package com.gardato.mcblocker;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.gardato.mcblocker.blocking.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * Click event handler to download the new APK.
 * 
 */
class DownloadUpdateClickListener implements DialogInterface.OnClickListener {
	final HelpUpdateCheckTask owner;

	DownloadUpdateClickListener(HelpUpdateCheckTask updateCheckTask) {
		owner = updateCheckTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		File saveDir = FileUtils.getAppDir();
		if (saveDir != null) {
			String language = Locale.getDefault().getLanguage();
			String url = owner.activity.server.getApkURL() + "?version="
					+ FileUtils.getVersionCode() + "&language=" + language
					+ "&channel=" + FileUtils.getMetaData("mcb_channel");
			String saveDirPath = saveDir.getAbsolutePath();
			// The progress dialog is built once and kept on the activity, so a later click reuses
			// it; UpdateDownloadTask dismisses it when the download ends.
			if (owner.activity.downloadDialog == null) {
				String waitMessage = owner.activity.getResources().getString(
						R.string.please_wait_moment);
				owner.activity.downloadDialog = new ProgressDialog(
						owner.activity.context);
				owner.activity.downloadDialog
						.setTitle(R.string.software_update_downloading);
				owner.activity.downloadDialog
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				owner.activity.downloadDialog.setMessage(waitMessage);
			}
			owner.activity.downloadDialog.show();
			owner.activity.apkDownloadTask.execute(url, saveDirPath,
					"mcblocker.apk");
		} else {
			Toast.makeText(owner.activity.context,
					R.string.software_update_no_sdcard, Toast.LENGTH_SHORT)
					.show();
		}
	}

}
