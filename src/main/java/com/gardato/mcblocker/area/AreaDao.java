package com.gardato.mcblocker.area;

import android.content.Context;
import android.database.Cursor;

import com.gardato.mcblocker.data.store.BaseDao;

/**
 * Reads the area table, filled from assets/area.dat when the database is created.
 */
public class AreaDao extends BaseDao {

	private String orderBy = "id asc";

	public AreaDao(Context context) {
		super(context);
	}

	public synchronized Cursor queryAll() {
		database = dbHelper.getReadableDatabase();
		// The caller closes the Cursor.
		return database.query("area", null, null, null, null, null, orderBy);
	}

	/**
	 * The cities under a province: the rows whose uplevel is the province's clevel.
	 */
	public synchronized Cursor queryByUplevel(String level) {
		database = dbHelper.getReadableDatabase();
		return database.query("area", null, "uplevel=?", new String[]{level}, null, null, orderBy);
	}

	/**
	 * The area code of the city row with this province and city, or null when there is none.
	 * Province rows have no code and are skipped.
	 */
	public synchronized String queryCode(String province, String city) {
		String code = null;
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query("area", new String[]{"area_code"},
				"province=? and city=? and area_code<>''", new String[]{province, city},
				null, null, orderBy);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				code = cursor.getString(0);
			}
			cursor.close();
		}
		closeDatabase();
		return code;
	}
}
