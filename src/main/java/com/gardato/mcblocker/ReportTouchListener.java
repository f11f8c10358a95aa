/*
 * Hides the keyboard when a press starts on any view except the number input; returning false
 * leaves the touch to the view's normal handling.
 */
package com.gardato.mcblocker;

import android.view.MotionEvent;
import android.view.View;

import com.gardato.mcblocker.util.Utils;

class ReportTouchListener implements View.OnTouchListener {

	final ReportNumberActivity activity;
	
	ReportTouchListener(ReportNumberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		if(event.getAction() == MotionEvent.ACTION_DOWN) {

			if(view != activity.numberInput)
				Utils.hideKeyboard(activity, activity.numberInput);
		}

		return false;
	}
}
