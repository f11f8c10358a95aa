/*
 * Deletes one blocked area picked from the long-press menu, first from the database and then from
 * the shown list.
 */
package com.gardato.mcblocker;

import android.view.View;

import com.gardato.mcblocker.area.BlockArea;
import com.gardato.mcblocker.area.BlockAreaDao;
import com.gardato.mcblocker.dialog.MenuDialog;

class BlockByAreaDeleteListener implements View.OnClickListener {
	
	final BlockByAreaActivity activity;

	private final MenuDialog menu;
	private final BlockArea area;

	BlockByAreaDeleteListener(BlockByAreaActivity activity,
			MenuDialog menu, BlockArea area) {
		this.activity = activity;
		this.menu = menu;
		this.area = area;
	}

	@Override
	public void onClick(View v) {
		menu.dismiss();
		BlockAreaDao store = new BlockAreaDao(activity.context);
		int result = store.deleteById(area.rowId);
		// The list and the shared area codes change only when the store reports a removed row.
		// Mode 1 of the load task reloads BlockManager.areaCodes without rebuilding the list.
		if (result > 0) {
			activity.areaBlocks.remove(area);
			activity.areaAdapter.notifyDataSetChanged();
			activity.loadTask.execute(1);
		}
	}
}
