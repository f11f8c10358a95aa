/*
 * On the update dialog's button, builds the APK download URL and starts the download task into the
 * app directory, or shows the no-SD-card message when FileUtils.getAppDir returns null.
 */
package com.gardato.mcblocker;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gardato.mcblocker.blocking.FileUtils;
import com.gardato.mcblocker.net.Server;

import java.io.File;
import java.util.Locale;

class UpdateDialogListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	UpdateDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		File targetDir = FileUtils.getAppDir();
		
		if(targetDir != null) {
			
			String language = Locale.getDefault().getLanguage();
			String channel = FileUtils.getMetaData("mcb_channel");
			
			// The query carries the installed version code, the default locale's language and the
			// mcb_channel metadata value, for example "?version=11&language=en&channel=" followed
			// by that value.
			String url = Server.getInstance().getApkURL() + "?version="
					+ FileUtils.getVersionCode() + "&language=" + language + "&channel=" + channel;
					
			String saveDir = targetDir.getAbsolutePath();
			
			// The file is saved as mcblocker.apk in that directory, and ApkDownloadTask installs
			// it once the download finishes.
			activity.apkDownloadTask.execute(
					url, 
					saveDir, 
					"mcblocker.apk");

			Toast.makeText(
					activity, 
					R.string.software_update_in_background, 
					Toast.LENGTH_SHORT).show();
		}
		else
			Toast.makeText(
					activity, 
					R.string.software_update_no_sdcard, 
					Toast.LENGTH_SHORT).show();
	}
}
