/*
 * Background task with two modes, chosen by its first argument. Mode 0 reads every stored area
 * into a new list, and the result step installs a fresh adapter on the activity's list view. Mode
 * 1 only reloads the shared BlockManager area codes and returns null, so onResult changes nothing.
 */
package com.gardato.mcblocker;

import android.database.Cursor;

import com.gardato.mcblocker.area.BlockArea;
import com.gardato.mcblocker.area.BlockAreaAdapter;
import com.gardato.mcblocker.area.BlockAreaDao;
import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.task.BackgroundTask;

import java.util.ArrayList;

class BlockByAreaLoadTask extends
		BackgroundTask<Integer, ArrayList<BlockArea>> {
	
	final BlockByAreaActivity activity;

	BlockByAreaLoadTask(BlockByAreaActivity activity) {
		this.activity = activity;
	}

	/**
	 * Holds the last mode seen; it is written on the background thread.
	 */
	int mode = 0;
	@Override
	protected ArrayList<BlockArea> doInBackground(Integer... params) {
		mode = params[0];
		ArrayList<BlockArea> blocks = null;
		if (mode == 0) {
			blocks = new ArrayList<BlockArea>();
			BlockAreaDao store = new BlockAreaDao(activity.context);
			Cursor cursor = store.queryAll();
			// A null cursor yields an empty list, which still replaces the shown one.
			if (cursor != null) {
				while (cursor.moveToNext()) {
					BlockArea area = new BlockArea();
					area.rowId = cursor.getLong(cursor
							.getColumnIndex("id"));
					area.name = cursor.getString(cursor
							.getColumnIndex("area_name"));
					area.code = cursor.getString(cursor
							.getColumnIndex("area_code"));
					area.level = cursor.getString(cursor
							.getColumnIndex("clevel"));
					blocks.add(area);
				}
				// The cursor is closed inside the null check; the database is closed in either
				// case.
				cursor.close();
			}
			store.closeDatabase();
		} else if (mode == 1){
			BlockManager.areaCodes = BlockManager.loadAreaCodes();
		}
		return blocks;
	}

	@Override
	protected void onResult(ArrayList<BlockArea> result) {
		// This swaps in a new areaBlocks object. Other listeners must read the field again rather
		// than keep the old list.
		if (result != null) {
			activity.areaBlocks = result;
			activity.areaAdapter = new BlockAreaAdapter(activity.context, activity.areaBlocks);
			activity.listView.setAdapter(activity.areaAdapter);
		}
	}
}
