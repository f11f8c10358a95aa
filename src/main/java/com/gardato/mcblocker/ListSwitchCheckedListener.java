/*
 * Checks or unchecks every entry of the list adapter to match the select-all switch, through
 * setAllChecked.
 */
package com.gardato.mcblocker;

import android.widget.CompoundButton;

class ListSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final ListActivity activity;
	
	ListSwitchCheckedListener(ListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.adapter.setAllChecked(isChecked);
	}
	
}
