/*
 * Holds the text and checkbox views of one auto-reply row so AutoReplyAdapter can refill recycled
 * rows without new lookups.
 */
package com.gardato.mcblocker.ui;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 自动回复条目的ViewHolder
 * 
 */
class AutoReplyViewHolder {
	final AutoReplyAdapter adapter;

	TextView infoView = null;

	CheckBox checkBox = null;

	AutoReplyViewHolder(AutoReplyAdapter adapter) {
		this.adapter = adapter;
	}
}
