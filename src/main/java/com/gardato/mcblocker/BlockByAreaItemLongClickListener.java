/*
 * Opens the activity's menu for the area at the pressed position.
 */
package com.gardato.mcblocker;

import android.view.View;
import android.widget.AdapterView;

import com.gardato.mcblocker.area.BlockArea;

class BlockByAreaItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	
	final BlockByAreaActivity activity;

	BlockByAreaItemLongClickListener(BlockByAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		BlockArea area = activity.areaBlocks.get(position);
		activity.showMenu(area);
		// Returning false reports the long click as unhandled, so a following item click may also
		// fire.
		return false;
	}
}
