/*
 * Handles both buttons of RecommendActivity. Download resolves the app directory, deletes any
 * earlier file with the recommended app name, starts the shared download task and shows a toast.
 * Cancel, and every path through download, end by closing the activity.
 */
package com.gardato.mcblocker.recommend;

import android.view.View;
import android.widget.Toast;

import com.gardato.mcblocker.R;
import com.gardato.mcblocker.blocking.FileUtils;

import java.io.File;
import java.io.IOException;

class RecommendClickListener implements View.OnClickListener {
	
	final RecommendActivity activity;
	
	RecommendClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_recommend_download:
			if (activity.recommendation != null) {
				File appDir = FileUtils.getAppDir();
				if (appDir != null) {
					String dir = appDir.getAbsolutePath();
					
					File apkFile = new File(dir, activity.recommendation.appName);
					// The server-supplied appName becomes a file name, so its canonical path must
					// stay under the app directory; otherwise nothing is downloaded and no toast
					// shows.
					if (isInsideDir(appDir, apkFile)) {
						if (apkFile.exists()) {
							apkFile.delete();
						}
						
						RecommendManager.getInstance().downloadTask.execute(activity.recommendation.url, dir, activity.recommendation.appName);
						Toast.makeText(activity.context, R.string.recommend_download_in_background, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity.context, R.string.recommend_no_sdcard, Toast.LENGTH_SHORT).show();
				}
			}
			activity.finish();
			break;
		case R.id.button_recommend_cancel:
			activity.finish();
			break;
		default:
			break;
		}
	}
	
	private static boolean isInsideDir(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// Adding the separator stops a sibling such as "/x/app2" from matching a base of
			// "/x/app".
			return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
}
