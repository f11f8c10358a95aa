package com.gardato.mcblocker.area;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gardato.mcblocker.data.store.BaseDao;

import java.util.ArrayList;

/**
 * Reads and writes the block_area table (the areas picked for blocking).
 */
public class BlockAreaDao extends BaseDao {

	private String orderBy = "id asc";

	public BlockAreaDao(Context context) {
		super(context);
	}

	public synchronized Cursor queryAll() {
		database = dbHelper.getReadableDatabase();
		// The caller closes the Cursor.
		return database.query("block_area", null, null, null, null, null, orderBy);
	}

	/**
	 * Inserts every area in one transaction and sets each new row id on its BlockArea, so an area
	 * just added can be deleted. Returns the number of rows inserted; 0 for null.
	 */
	public synchronized int insertAll(ArrayList<BlockArea> list) {
		int ret = 0;
		if (list != null) {
			database = dbHelper.getReadableDatabase();
			database.beginTransaction();
			try {
				for (int i = 0; i < list.size(); i++) {
					BlockArea area = list.get(i);
					ContentValues values = new ContentValues();
					values.put("area_name", area.name);
					values.put("area_code", area.code);
					values.put("clevel", area.level);
					long id = database.insert("block_area", null, values);
					if (id != -1) {
						area.rowId = id;
						ret++;
					}
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
			closeDatabase();
		}
		return ret;
	}

	public synchronized int deleteById(long id) {
		int ret = 0;
		database = dbHelper.getReadableDatabase();
		ret = database.delete("block_area", "id=?", new String[]{String.valueOf(id)});
		closeDatabase();
		return ret;
	}

	public synchronized int deleteAll() {
		int ret = 0;
		database = dbHelper.getReadableDatabase();
		// A where clause of "1" makes delete return how many rows were removed.
		ret = database.delete("block_area", "1", null);
		closeDatabase();
		return ret;
	}
}
