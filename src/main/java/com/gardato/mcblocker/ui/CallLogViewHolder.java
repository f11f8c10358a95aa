/*
 * Holds the name, time and area views of one call log row, kept in the row's tag.
 */
package com.gardato.mcblocker.ui;

import android.widget.TextView;

class CallLogViewHolder {
	final CallLogAdapter owner;

	TextView nameView;
	TextView timeView;
	TextView areaView;

	CallLogViewHolder(CallLogAdapter adapter) {
		this.owner = adapter;
	}
}
