/*
 * Opens ReplyActivity for a tapped entry, passing the CallEntry at that position as the "item"
 * extra with the list_item action.
 */
package com.gardato.mcblocker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gardato.mcblocker.model.CallEntry;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final ListActivity activity;

	ListItemClickListener(ListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Unlike a long press, a tap does not set currentItem.
		CallEntry entry = activity.adapter.getItemAt(position);
		Intent listItem = new Intent(activity.context, ReplyActivity.class);
		listItem.setAction("com.gardato.mcblocker.list_item");
		listItem.putExtra("item", entry);
		activity.startActivity(listItem);
	}

}
