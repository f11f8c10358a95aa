/*
 * Caches the child views of one block list row; the holder is stored in the row's tag.
 */
package com.gardato.mcblocker.ui;

import android.widget.CheckBox;
import android.widget.TextView;

class BlockViewHolder {
	final BlockListAdapter owner;

	TextView nameView;

	TextView phoneView;
	
	TextView actionView;
	
	CheckBox checkBox;

	BlockViewHolder(BlockListAdapter adapter) {
		owner = adapter;

	}
}
