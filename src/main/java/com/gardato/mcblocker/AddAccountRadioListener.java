/*
 * Maps the checked radio button onto the activity's modifyType field: radio_sms sets 0, radio_call
 * sets 1 and radio_smscall sets 2, while any other id leaves the field unchanged.
 */
package com.gardato.mcblocker;

import android.widget.RadioGroup;

/**
 * 阻拦规则 设置
 */
class AddAccountRadioListener implements RadioGroup.OnCheckedChangeListener {
	final AddAccountActivity activity; 
	AddAccountRadioListener(AddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.radio_sms:
				this.activity.modifyType = 0;
				break;
			case R.id.radio_call:
				this.activity.modifyType = 1;
				break;
			case R.id.radio_smscall:
				this.activity.modifyType = 2;
				break;
		}
	}
}
