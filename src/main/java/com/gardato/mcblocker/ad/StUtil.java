/*
 * Searches a file tree for an APK whose declared package matches a given name and describes it as
 * an StEntity. checkPackage walks directories depth-first and stops at the first match. Each file
 * is tested by checkYoumi when type equals TYPE_YOUMI_CP and by checkFile otherwise. Both read the
 * archive through PackageManager, compare its package name, and fill in name, package and modified
 * time. They set type only when the parent directory equals one of the fixed ad download paths, so
 * an APK anywhere else keeps type null.
 */
package com.gardato.mcblocker.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.gardato.mcblocker.BlockerApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StUtil {

	public static final String TYPE_ADUU_CP = "";
	public static final String TYPE_FW_CP = "";
	public static final String TYPE_ADCC_CP = "adcc_cp";
	public static final String TYPE_YOUMI_CP = "";
	public static final String TYPE_DYD_CP = "";

	/** 飞沃 广告存放的路径 */
	private static String[] feiwo = new String[] { "" };
	/** dyd 广告存放的路径 */
	private static String[] dyd = new String[] { "/mnt/sdcard/download/spot" };

	/** adcc 广告存放的路径 */
	private static String[] adcc = new String[] { "/mnt/sdcard/download/com.gardato.mcblocker" };

	/** 有米广告的保存路径 */
	private static String[] youmi = new String[] { "/mnt/sdcard/Android/data/.youmicache" };
	/** aduu 广告路径 */
	private static String[] aduu = new String[] { "/mnt/sdcard/aduucache" };

	/**
	 * Returns null for a null file, an empty name, an unreadable directory or no match; the first
	 * match hides any later ones, and listFiles gives entries in no fixed order.
	 */
	public static StEntity checkPackage(File file, String packageName, String type) {
		StEntity entity = null;
		if (file == null || packageName == null || packageName.length() == 0) {
			return entity;
		}
		if (!file.isFile()) {
			// listFiles returns null for a missing or unreadable path, which leaves the result
			// null.
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				for (File f : files) {
					entity = checkPackage(f, packageName, type);
					if (entity != null) {
						break;
					}
				}
			}
		} else {
			if (type != null && type.equals(TYPE_YOUMI_CP)) {
				entity = checkYoumi(file, packageName);
			} else {
				entity = checkFile(file, packageName);
			}
		}
		return entity;
	}

	private static StEntity checkFile(File file, String packageName) {
		StEntity entity = null;
		if (file == null || packageName == null || packageName.length() == 0) {
			return entity;
		}
		String fileName = file.getName();
		// Only names ending in .apk, in any letter case, are parsed; e.g. Game.APK qualifies.
		if (!fileName.toLowerCase().endsWith(".apk")) {
			return entity;
		}
		String apkPath = file.getAbsolutePath();
		PackageManager pm = BlockerApp.appContext.getPackageManager();
		// Gives null when the file cannot be parsed as a package, which leaves entity null.
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			// Pointing sourceDir and publicSourceDir at the archive lets getApplicationLabel read
			// the label of an app that is not installed.
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;
			String packName = appInfo.packageName;
			CharSequence appName = pm.getApplicationLabel(appInfo);
			// A different package name rejects the file even when it is a valid APK.
			if (packName == null || packName.length() == 0 || !packName.equals(packageName)) {
				return entity;
			}
			entity = new StEntity();
			if (appName != null) {
				entity.appName = appName.toString();
			}
			entity.appPackage = packName;
			SimpleDateFormat sdf = new SimpleDateFormat("");
			entity.createTime = sdf.format(file.lastModified());
			File parent = file.getParentFile();
			if (parent == null) {
				return entity;
			}
			// The absolute path is compared as an exact string, so only APKs placed directly
			// inside a listed folder get a type; nested subfolders or another mount path leave
			// type null.
			if (feiwo[0].equals(parent.getAbsolutePath())) {
				entity.type = TYPE_FW_CP;
			} else if (dyd[0].equals(parent.getAbsolutePath())) {
				entity.type = TYPE_DYD_CP;
			} else if (adcc[0].equals(parent.getAbsolutePath())) {
				entity.type = TYPE_ADCC_CP;
			} else if (aduu[0].equals(parent.getAbsolutePath())) {
				entity.type = TYPE_ADUU_CP;
			}
		}
		return entity;
	}

	private static StEntity checkYoumi(File file, String packageName) {
		StEntity entity = null;
		if (file == null || packageName == null || packageName.length() == 0) {
			return entity;
		}
		String fileName = file.getName();
		Pattern pattern = Pattern.compile("");
		Matcher matcher = pattern.matcher(fileName);
		if (!matcher.matches()) {
			return entity;
		}
		String apkPath = file.getAbsolutePath();
		PackageManager pm = BlockerApp.appContext.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;
			String packName = appInfo.packageName;
			CharSequence appName = pm.getApplicationLabel(appInfo);
			if (packName == null || packName.length() == 0 || !packName.equals(packageName)) {
				return entity;
			}
			entity = new StEntity();
			if (appName != null) {
				entity.appName = appName.toString();
			}
			entity.appPackage = packName;
			SimpleDateFormat sdf = new SimpleDateFormat("");
			entity.createTime = sdf.format(file.lastModified());
			File parent = file.getParentFile();
			if (parent == null) {
				return entity;
			}
			// Only the youmi folder is checked here, so no other type is ever set on this path.
			if (youmi[0].equals(parent.getAbsolutePath())) {
				entity.type = TYPE_YOUMI_CP;
			}
		}
		return entity;
	}

	/**
	 * Parses the archive at path with the same sourceDir setup as checkFile, then reads its
	 * package name, version, label and icon.
	 */
	public void apkInfo(String path, Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			appInfo.sourceDir = path;
			appInfo.publicSourceDir = path;
			String appName = pm.getApplicationLabel(appInfo).toString();
			String packageName = appInfo.packageName;
			String version = info.versionName;
			pm.getApplicationIcon(appInfo);
			appInfo.loadIcon(pm);
			String.format("PackageName:%s, Vesion: %s, AppName: %s", packageName, version, appName);
		}
	}
}
