/*
 * Persists one counter, stored under "read" in the private preferences file "check_message"; it
 * reads as 0 until it is first set, and commit writes the new value synchronously.
 */
package com.gardato.mcblocker.blocking;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardato.mcblocker.BlockerApp;

public class MessagePrefs
{
	public static int getReadCount() {
		SharedPreferences prefs = BlockerApp.appContext.getSharedPreferences("check_message", Context.MODE_PRIVATE);
		return prefs.getInt("read", 0);
	}
	
	public static void setReadCount(int count) {
		SharedPreferences prefs = BlockerApp.appContext.getSharedPreferences("check_message", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("read", count);
		editor.commit();
	}
}
