package com.gardato.mcblocker.area;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.gardato.mcblocker.BlockerApp;

/**
 * The four switches of blocking by area, kept in the "app_setting" preferences under
 * area_level0 to area_level3. Index 0 blocks the listed areas, 1 the areas not listed, 2 applies
 * to SMS, 3 to calls; 1 means on. By default the area filter (0 and 1) is off and it applies to
 * both SMS and calls.
 */
public class AreaSettings {

	private static final int[] DEFAULT_LEVELS = {0, 0, 1, 1};

	public static int[] getLevels() {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		int[] levels = new int[DEFAULT_LEVELS.length];
		for (int i = 0; i < levels.length; i++) {
			levels[i] = setting.getInt("area_level" + i, DEFAULT_LEVELS[i]);
		}
		return levels;
	}

	public static void setLevels(int[] levels) {
		SharedPreferences setting = BlockerApp.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		for (int i = 0; i < levels.length; i++) {
			editor.putInt("area_level" + i, levels[i]);
		}
		editor.commit();
	}
}
