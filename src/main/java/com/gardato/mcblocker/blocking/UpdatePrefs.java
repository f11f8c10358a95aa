/*
 * Keeps update-check data in its own private SharedPreferences file, "check_update", apart from
 * the app settings: a version code and a check time in milliseconds, both defaulting to 0, plus a
 * description string that is only written here. Writes use commit, so they finish before the
 * setter returns.
 */
package com.gardato.mcblocker.blocking;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.format.DateUtils;

import com.gardato.mcblocker.BlockerApp;

public class UpdatePrefs {
	//~ Methods ************************************************************************************
	
	public static int getVersionCode() {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("check_update", Context.MODE_PRIVATE);
		return setting.getInt("version_code", 0);
	}
	
	public static long daysBetween(long start, long end) {
		// The division truncates toward zero before abs, so only whole days count and argument
		// order does not matter: 1.5 days apart in either order gives 1.
		return Math.abs((end - start) / DateUtils.DAY_IN_MILLIS);
	}
	
	public static void setVersionCode(int versionCode) {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("check_update", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putInt("version_code", versionCode);
		editor.commit();
	}
	
	public static void setCheckMillis(long checkMillis) {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("check_update", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putLong("check_millis", checkMillis);
		editor.commit();
	}
	
	public static void setDescription(String description) {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("check_update", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putString("description", description);
		editor.commit();
	}
	
	public static long getCheckMillis() {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("check_update", Context.MODE_PRIVATE);
		return setting.getLong("check_millis", 0);
	}
}
