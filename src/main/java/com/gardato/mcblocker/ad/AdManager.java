/*
 * Holds ad display hooks plus a few static helpers. showAd passes the type last drawn by
 * randomType to setAdType, and because showType is static, one draw is shared by every AdManager
 * instance. The static helpers keep a comma-joined list of package names under the key "install"
 * in the "app_st" preferences file: addInstalledApps appends to it and checkInstall searches it.
 * encryptAndDecrypt XORs the bytes of a string with a code, and getAppName uses it to build the
 * preferences file name and key it reads.
 */
package com.gardato.mcblocker.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.gardato.mcblocker.BlockerApp;

public class AdManager {

	/** Domob广告 */
	public final static int TYPE_DOMOB = 0;
	/** SAGE广告 */
	public final static int TYPE_SAGE = 1;
	/** 广告数量 */
	public final static int AD_NUM = 2;

	public static final String PUBLISHER_ID_DOMOB = "";
	public static final String PUBLISHER_ID_SAGE = "";

	/**
	 * Starts at 0, which is TYPE_DOMOB, until randomType runs.
	 */
	private static int showType = 0;
	private Context mContext;
	private ViewGroup mAdCotainer = null;

	public AdManager(Context context) {
		this.mContext = context;
	}

	public void setAdType(int type, ViewGroup cotainer) {
		switch (type) {
		case TYPE_DOMOB:
			break;
		case TYPE_SAGE:
			break;
		default:
			break;
		}
	}

	public void showAd(ViewGroup container) {
		setAdType(showType, container);
	}

	public void randomType() {
		// Math.random() is in [0,1), so with AD_NUM 2 the product is in [0,2) and floor gives 0 or
		// 1; e.g. 0.73 * 2 = 1.46 gives 1, TYPE_SAGE.
		showType = (int) Math.floor(Math.random() * AD_NUM);
	}

	public void randomAddAd(ViewGroup container) {
		int type = (int) Math.floor(Math.random() * AD_NUM);
		switch (type) {
		default:
			break;
		}
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		if (mAdCotainer != null) {
			mAdCotainer.removeAllViews();
		}
	}

	/**
	 * 字符串加密或者解密
	 * 
	 * @param src
	 *            待转换字符串
	 * @param code
	 *            加密码
	 */
	public static String encryptAndDecrypt(String src, int code) {
		String str = null;
		// Applying the same code twice gives back the same bytes, so one method serves both ways;
		// the compound ^= casts back to byte, so only the low 8 bits of code change each byte, and
		// getBytes and new String use the platform default charset.
		byte[] buffer = src.getBytes();
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] ^= code;
		}
		str = new String(buffer, 0, buffer.length);
		return str;
	}

	/**
	 * 添加已经安装的应用程序</br>
	 * 
	 * @param packageName
	 *            应用程序的包名
	 */
	public static void addInstalledApps(String packageName) {
		SharedPreferences prefs = BlockerApp.appContext.getSharedPreferences("app_st", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		String key = "install";
		String values = getInstalledApps();
		// A missing or empty list starts with the name alone; otherwise the name is appended after
		// a comma, so a package added twice is stored twice.
		if (values == null || values.length() == 0) {
			values = packageName;
		} else {
			values += "," + packageName;
		}
		editor.putString(key, values);
		// commit writes synchronously and blocks until the value is stored.
		editor.commit();
	}

	/**
	 * 指定的程序是否已经安装
	 * 
	 * @param apkPackageName
	 *            应用程序的包名
	 * @return 如果已经安装，则返回<code>true</code>否则返回<code>false</code>
	 */
	public static boolean checkInstall(String apkPackageName) {
		String apps = getInstalledApps();
		if (apps == null || apps.length() == 0) {
			return false;
		}
		// A null or empty name counts as installed whenever any package at all is stored.
		if (apkPackageName == null || apkPackageName.length() == 0) {
			return true;
		}
		// Each comma-separated entry is compared exactly; e.g. the list "a.b,c.d" matches "c.d"
		// but not "c".
		String[] packages = apps.split(",");
		if (packages != null) {
			for (int i = 0; i < packages.length; i++) {
				if (apkPackageName.equals(packages[i])) {
					return true;
				}
			}
		}
		return false;
	}

	public static String getInstalledApps() {
		SharedPreferences preferences = BlockerApp.appContext.getSharedPreferences("app_st", Context.MODE_PRIVATE);
		// Gives an empty string, not null, when nothing has been stored yet.
		String str = preferences.getString("install", "");
		return str;
	}

	/**
	 * Reads a value stored under an encoded preferences file name and key.
	 */
	public static String getAppName() {
		String key = encryptAndDecrypt("", 123);
		SharedPreferences preferences = BlockerApp.appContext.getSharedPreferences(key, Context.MODE_PRIVATE);
		key = encryptAndDecrypt("", 13);
		String str = preferences.getString(key, "");
		return str;
	}
}
