/*
 * Creates and versions the SQLite store for per-day ad counters: one ad_st table holding an ad
 * type, a date string and present, click and install counts. Any version bump drops that table and
 * builds it again, so every stored count is lost.
 */
package com.gardato.mcblocker.ad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdDBOpenheper extends SQLiteOpenHelper {
	/**
	 * 数据库名
	 */
	public static final String DB_NAME = "";
	public static final int DB_VERSION = 1;

	public AdDBOpenheper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String create_ad_st = "CREATE TABLE ad_st(id integer primary key autoincrement,type text,present_times integer,click_times integer, install_times integer,st_date text)";
		db.execSQL(create_ad_st);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS ad_st";
		db.execSQL(sql);
		onCreate(db);
	}
}
