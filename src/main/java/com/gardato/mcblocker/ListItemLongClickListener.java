/*
 * Stores the long-pressed entry as currentItem for ListItemActionClickListener and shows the item
 * menu titled with its name, or its number when the name is null or empty.
 */
package com.gardato.mcblocker;

import android.view.View;
import android.widget.AdapterView;

class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ListActivity activity;

	ListItemLongClickListener(ListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.currentItem = activity.adapter.getItemAt(position);
		String name = activity.currentItem.name;
		String title = "";
		if (name == null || name.equals("")) {
			title = activity.currentItem.number;
		} else {
			title = name;
		}
		activity.itemMenuDialog.setTitle(title);
		activity.itemMenuDialog.show();
		// Returning true consumes the long press, so no item click follows.
		return true;
	}

}
