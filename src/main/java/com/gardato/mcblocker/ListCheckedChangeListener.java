/*
 * Reacts to one checkbox of the edit options: it unchecks the other box when checked, then sets
 * targetType and the block-action radio group's visibility.
 */
package com.gardato.mcblocker;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

class ListCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ListActivity activity;
	
	private final CheckBox checkBox;
	private final RadioGroup radioGroup;
	
	ListCheckedChangeListener(ListActivity listActivity, CheckBox affectedCheckBox, RadioGroup affectedRadioGroup) {
		activity = listActivity;
		checkBox = affectedCheckBox;
		radioGroup = affectedRadioGroup;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			checkBox.setChecked(false);
		}
		// On list 0, checking sets targetType 1 and shows the radios. On list 1, checking sets 0
		// and hides them, and they also stay hidden while the other box is checked.
		if (activity.listType == 0) {
			activity.targetType = isChecked ? 1 : 0;
			int visibility = isChecked ? View.VISIBLE : View.GONE;
			radioGroup.setVisibility(visibility);
		} else if (activity.listType == 1) {
			activity.targetType = isChecked ? 0 : 1;
			int visibility = (isChecked || checkBox.isChecked()) ? View.GONE : View.VISIBLE;
			radioGroup.setVisibility(visibility);
		}
	}

}
