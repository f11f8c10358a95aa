/*
 * On each touch-down, takes focus off the time list and hides the soft keyboard. It returns false,
 * so the touch still reaches the view.
 */
package com.gardato.mcblocker;

import android.view.MotionEvent;
import android.view.View;

import com.gardato.mcblocker.util.Utils;

class HideKeyboardTouchListener implements View.OnTouchListener {
	
	final BlockByTimeActivity activity;

	HideKeyboardTouchListener(BlockByTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.blockTimeList.clearFocus();
			Utils.hideKeyboard(activity, activity.blockTimeList);
		}
		return false;
	}
}
