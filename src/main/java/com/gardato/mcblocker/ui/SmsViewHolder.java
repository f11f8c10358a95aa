/*
 * Caches the four text views of one SMS row so SmsListAdapter can refill recycled rows without
 * repeated lookups.
 */
package com.gardato.mcblocker.ui;

import android.widget.TextView;

/**
 * 短信列表项的ViewHolder
 */
class SmsViewHolder {
	final SmsListAdapter adapter;

	TextView originView = null;

	TextView contentView = null;

	TextView timeView = null;

	TextView areaView = null;

	SmsViewHolder(SmsListAdapter adapter) {
		this.adapter = adapter;
	}
}
