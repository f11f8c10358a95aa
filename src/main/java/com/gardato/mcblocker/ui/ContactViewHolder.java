/*
 * Caches one import row's views; type 0 fills name, phone and checkbox, log rows fill checkbox,
 * name, date and icon.
 */
package com.gardato.mcblocker.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {
	final ContactAdapter owner;

	TextView nameView;

	TextView phoneView;

	CheckBox checkBox;
	
	TextView dateView;
	
	ImageView typeIcon;

	ContactViewHolder(ContactAdapter adapter) {
		this.owner = adapter;
		
	}
}
