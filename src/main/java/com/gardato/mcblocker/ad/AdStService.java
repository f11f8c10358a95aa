/*
 * Reads and writes the ad_st counter rows defined by AdDBOpenheper, with static helpers that add
 * clicks or downloads to the current day's row. Each helper queries by type and day string and
 * inserts a new row when none exists. Otherwise it sums one counter over the matching rows, takes
 * the id and other counters from the last row, and writes them back with update. insert, update
 * and delete open the database and close it at once, while query leaves it open in mDatabase for
 * the returned cursor, so callers close the cursor and then call close or closeDatabase.
 */
package com.gardato.mcblocker.ad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardato.mcblocker.util.DateFormats;

public class AdStService {

	/**
	 * close sets this to null, so any later call on the same instance throws NullPointerException.
	 */
	private SQLiteOpenHelper mDBHelper = null;
	private SQLiteDatabase mDatabase = null;

	private String mOrderBy = "";

	public AdStService(Context context) {
		mDBHelper = new AdDBOpenheper(context);
	}

	public Cursor query() {
		mDatabase = mDBHelper.getReadableDatabase();
		return mDatabase.query("", null, null, null, null, null, mOrderBy);
	}

	/**
	 * type and date are bound through the ? placeholders, so they are passed as plain values
	 * rather than inserted into the SQL.
	 */
	public Cursor query(String type, String date) {
		mDatabase = mDBHelper.getReadableDatabase();
		return mDatabase.query("", null, "type=? and st_date=?", new String[] { type, date }, null, null, mOrderBy);
	}

	/**
	 * Expects four elements, in the order row id, present, click and install counts; a shorter
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	public void update(int[] args) {
		if (args == null) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("present_times", args[1]);
		cv.put("click_times", args[2]);
		cv.put("install_times", args[3]);
		mDatabase = mDBHelper.getReadableDatabase();
		mDatabase.update("", cv, "" + args[0], null);
		mDatabase.close();
		mDatabase = null;
	}

	/**
	 * Expects five elements: type, present, click and install counts, then date; elements 1 to 3
	 * must be Integer or the cast throws ClassCastException.
	 */
	public void insert(Object[] insertArgs) {
		if (insertArgs == null) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("type", String.valueOf(insertArgs[0]));
		cv.put("present_times", (Integer) insertArgs[1]);
		cv.put("click_times", (Integer) insertArgs[2]);
		cv.put("install_times", (Integer) insertArgs[3]);
		cv.put("st_date", String.valueOf(insertArgs[4]));
		mDatabase = mDBHelper.getReadableDatabase();
		// insertOrThrow raises SQLException on failure instead of returning -1.
		mDatabase.insertOrThrow("", null, cv);
		mDatabase.close();
		mDatabase = null;
	}

	public void delete(int id) {
		mDatabase = mDBHelper.getReadableDatabase();
		mDatabase.delete("", "" + id, null);
		mDatabase.close();
		mDatabase = null;
	}

	public void close() {
		if (mDatabase != null) {
			mDatabase.close();
			mDatabase = null;
		}
		if (mDBHelper != null) {
			mDBHelper.close();
			mDBHelper = null;
		}
	}

	public void closeDatabase() {
		if (mDatabase != null) {
			mDatabase.close();
			mDatabase = null;
		}
	}

	/**
	 * Domob广告点击统计</br>
	 * 
	 * @param clicks
	 *            点击次数
	 */
	public static void domobSt(Context context, int clicks) {
		// Rows are keyed by this day string, so each day gets its own counter row.
		final String dateStr = DateFormats.getDayFormat().format(System.currentTimeMillis());
		AdStService stService = null;
		try {
			stService = new AdStService(context);
			Cursor cursor = stService.query("domob", dateStr);
			int id = 0;
			int totalClicks = 0;
			int presentTimes = 0;
			int installTimes = 0;
			if (cursor != null) {
				// For the first click of the day, a row is inserted with the given clicks and zero
				// presents and installs.
				if (cursor.getCount() == 0) {
					Object[] values = new Object[5];
					values[0] = "domob";
					values[1] = 0;
					values[2] = clicks;
					values[3] = 0;
					values[4] = dateStr;
					stService.insert(values);
				} else {
					if (cursor.getCount() > 30) {
						return;
					}
					// Clicks are summed over all matching rows, while id and the other counts keep
					// the last row's values; e.g. rows with 2 and 3 clicks plus 1 new click write
					// 6 into the last row.
					while (cursor.moveToNext()) {
						id = cursor.getInt(cursor.getColumnIndexOrThrow(""));
						totalClicks += cursor.getInt(cursor.getColumnIndexOrThrow("click_times"));
						presentTimes = cursor.getInt(cursor.getColumnIndexOrThrow("present_times"));
						installTimes = cursor.getInt(cursor.getColumnIndexOrThrow("install_times"));
					}
					// id stays 0 when no row was read, and then the update is skipped.
					if (id > 0) {
						int[] values = new int[4];
						values[0] = id;
						values[1] = presentTimes;
						values[2] = totalClicks + clicks;
						values[3] = installTimes;
						stService.update(values);
					}
				}
				cursor.close();
			}
			stService.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 有米广告积分墙下载统计</br>
	 * 
	 * @param downloads
	 *            下载次数
	 */
	public static void youmiWallSt(Context context, int downloads) {
		// Follows the same steps as domobSt but adds to install_times instead of click_times.
		final String dateStr = DateFormats.getDayFormat().format(System.currentTimeMillis());
		AdStService stService = null;
		try {
			stService = new AdStService(context);
			Cursor cursor = stService.query("", dateStr);
			int id = 0;
			int totalDownloads = 0;
			int presentTimes = 0;
			int clickTimes = 0;
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					Object[] values = new Object[5];
					values[0] = "";
					values[1] = 0;
					values[2] = 0;
					values[3] = downloads;
					values[4] = dateStr;
					stService.insert(values);
				} else {
					if (cursor.getCount() > 30) {
						return;
					}
					while (cursor.moveToNext()) {
						id = cursor.getInt(cursor.getColumnIndexOrThrow(""));
						// Install counts are summed over all rows; e.g. rows with 4 and 1 plus 2
						// new downloads write 7.
						totalDownloads += cursor.getInt(cursor.getColumnIndexOrThrow("install_times"));
						presentTimes = cursor.getInt(cursor.getColumnIndexOrThrow("present_times"));
						clickTimes = cursor.getInt(cursor.getColumnIndexOrThrow("click_times"));
					}
					if (id > 0) {
						int[] values = new int[4];
						values[0] = id;
						values[1] = presentTimes;
						values[2] = clickTimes;
						values[3] = totalDownloads + downloads;
						stService.update(values);
					}
				}
				cursor.close();
			}
			stService.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
