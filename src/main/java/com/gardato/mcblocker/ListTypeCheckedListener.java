package com.gardato.mcblocker;

import android.widget.RadioGroup;

class ListTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final ListActivity activity;

	ListTypeCheckedListener(ListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_sms:
			activity.secondaryType = 0;
			break;
		case R.id.radio_call:
			activity.secondaryType = 1;
			break;
		case R.id.radio_smscall:
			activity.secondaryType = 2;
			break;
		default:
			break;
		}
	}

}
