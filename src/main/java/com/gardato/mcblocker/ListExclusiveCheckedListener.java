/*
 * Handles the edit-dialog checkbox whose check sets targetType to 2, which ListConfirmCallback
 * routes to moveToContactTask. Checking it also clears the other checkbox.
 */
package com.gardato.mcblocker;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

class ListExclusiveCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final ListActivity activity;
	
	private final CheckBox checkBox;
	private final RadioGroup radioGroup;
	
	ListExclusiveCheckedListener(ListActivity listActivity, CheckBox affectedCheckBox, RadioGroup affectedRadioGroup) {
		activity = listActivity;
		checkBox = affectedCheckBox;
		radioGroup = affectedRadioGroup;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			checkBox.setChecked(false);
		}
		// Unchecking restores targetType to the list's own type, for example 1 on list 1; the
		// radios are only toggled on list 1.
		activity.targetType = isChecked ? 2 : activity.listType;
		if (activity.listType == 1) {
			int visibility = (isChecked || checkBox.isChecked()) ? View.GONE : View.VISIBLE;
			radioGroup.setVisibility(visibility);
		}
	}
	
}
