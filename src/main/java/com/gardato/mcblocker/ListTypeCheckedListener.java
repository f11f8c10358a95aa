/*
 * Turns the checked block-action radio into the activity's blockAction: SMS gives 0, call gives 1
 * and SMS with call gives 2, the value ListConfirmCallback writes.
 */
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
			activity.blockAction = 0;
			break;
		case R.id.radio_call:
			activity.blockAction = 1;
			break;
		case R.id.radio_smscall:
			activity.blockAction = 2;
			break;
		default:
			break;
		}
	}

}
