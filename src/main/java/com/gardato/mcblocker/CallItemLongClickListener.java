/*
 * Remembers the long-pressed call entry as the activity's current record and opens the item menu
 * titled with its number.
 */
package com.gardato.mcblocker;

import android.view.View;
import android.widget.AdapterView;

class CallItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final CallActivity activity;

	CallItemLongClickListener(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.currentRecord = CallActivity.listAdapter.getItemAt(position);
		String title = activity.currentRecord.sender;
		// A missing or empty number falls back to the unknown-number label.
		if (title == null || title.length() == 0) {
			title = activity.unknownNumberLabel;
		}
		activity.itemMenuDialog.setTitle(title);
		activity.itemMenuDialog.show();
		// Returning true consumes the long click, so no item click follows.
		return true;
	}
	
}
