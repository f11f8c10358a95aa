/*
 * Stores and reads the app's settings through static helpers over one private SharedPreferences
 * file named "app_setting", reached through BlockerApp.appContext, so every getter and setter sees
 * the same values without holding state of its own. Each setter writes a single key with commit,
 * which finishes the write before returning, and each getter supplies a default for an absent key.
 * Beside the settings it installs and detects a launcher shortcut, opens the lock screen when the
 * lock state is on, and shuts the whole app down.
 */
package com.gardato.mcblocker.blocking;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.LockActivity;
import com.gardato.mcblocker.MainActivity;
import com.gardato.mcblocker.R;
import com.gardato.mcblocker.data.DatabaseHelper;
import com.gardato.mcblocker.service.CallBlockService;
import com.gardato.mcblocker.service.SmsBlockService;

public class AppSettings {
	//~ Methods ************************************************************************************
	
	public static void exitApp() {
		// Both blocking services are stopped and the database closed first, because killing the
		// process ends the app without running any cleanup after it.
		BlockerApp.appContext.stopService(new Intent(BlockerApp.appContext, SmsBlockService.class));
		BlockerApp.appContext.stopService(new Intent(BlockerApp.appContext, CallBlockService.class));
		DatabaseHelper.getInstance().close();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
	public static void setMaxReplyTimes(int times) {
	    SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putInt("max_reply_times", times);
		editor.commit();
	}
	
	public static void setReplyTimesLastCheck(long time) {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putLong("reply_times_last_check", time);
		editor.commit();
	}
	
	public static void setLock(String pwd) {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putString("lock", pwd);
		editor.commit();
	}
	
	public static void setFirstRun(boolean firstRun) {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putBoolean("first_run", firstRun);
		editor.commit();
	}
	
	public static void setAutoReplyAction(int action) {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putInt("auto_reply_action", action);
		editor.commit();
	}
	
	public static void setLockState(boolean lockState) {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putBoolean("lock_state", lockState);
		editor.commit();
	}
	
	public static boolean isStarted() {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		// An absent "start" key counts as started.
		return setting.getBoolean("start", true);
	}
	
	public static void setAv(int av) {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putInt("av", av);
		editor.commit();
	}
	
    public static boolean isFirstRun() {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install reports a first run until setFirstRun(false) is
		// stored.
		return setting.getBoolean("first_run", true);
	}
	
	/* Add shortcut to desktop.*/
	public static void addShortcut() {
		Intent shortcut = new Intent();
		shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		// show name
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, BlockerApp.appContext.getString(R.string.app_name));
		
		// show icon
		Parcelable iconRes = Intent.ShortcutIconResource.fromContext(BlockerApp.appContext,
				R.drawable.app_icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		
		// disallow duplicates
		shortcut.putExtra("duplicate", false);
		
		// bind intent
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(BlockerApp.appContext,
				MainActivity.class));
		
		BlockerApp.appContext.sendBroadcast(shortcut);
	}
	
	/* Check if shortcut already exist.*/
	public static boolean hasShortcut() {
		boolean result = false;
		Uri uri = null;
		
		// Below Froyo (API 8) the com.android.launcher settings provider is queried, and from
		// Froyo on the com.android.launcher2 one.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			uri = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
		} else {
			uri = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
		}
		
		ContentResolver resolver = BlockerApp.appContext.getContentResolver();
		// A shortcut counts as present when any favorites row's title equals the app name, the
		// same label addShortcut gives it; only the _id column is requested because just the row's
		// existence matters.
		Cursor cursor = resolver.query(uri, new String[] { "_id" }, "title=?",
				new String[] {BlockerApp.appContext.getResources().getString(R.string.app_name)},
				null);
				
		// query can return null, for example when no provider answers the URI, and then the result
		// stays false.
		if(cursor != null) {
			// moveToFirst is true only when at least one row matched.
			result = cursor.moveToFirst();
			cursor.close();
		}
		
		return result;
	}
	
	public static void showLockActivity() {
		// Nothing is started while lock_state is false, which is also its default.
		if(isLockState()) {
			Intent intent = new Intent(BlockerApp.appContext, LockActivity.class);
			// The app context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
			// start an activity from it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BlockerApp.appContext.startActivity(intent);
		}
	}
	
	public static boolean isLockState() {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		return setting.getBoolean("lock_state", false);
	}
	
	public static boolean hasLock() {
		String pwd = getLock();
		
		// Null or empty counts as no lock; since getLock defaults to "", a password that was never
		// set also gives false.
		if(pwd == null || pwd.length() == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	public static String getLock() {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		return setting.getString("lock", "");
	}
	
	public static String getDefaultSaveDir() {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		// Falls back to /mnt/sdcard/mcblocker when no directory was stored.
		return setting.getString("default_save_dir", "/mnt/sdcard/mcblocker");
	}
	
	public static int getMaxReplyTimes() {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		// Defaults to 3 when never set; InitTask copies this value into
		// BlockManager.maxReplyTimes.
		return setting.getInt("max_reply_times", 3);
	}
	
	public static int getAutoReplyAction() {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		// Defaults to 3 when setAutoReplyAction was never called.
		return setting.getInt("auto_reply_action", 3);
	}
	
	public static long getReplyTimesLastCheck() {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		// Defaults to 0 when no check was ever recorded; InitTask compares it with the current
		// time to decide whether to prune reply counts.
		return setting.getLong("reply_times_last_check", 0);
	}
	
	public static int getAv() {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		return setting.getInt("av", 0);
	}
	
}
