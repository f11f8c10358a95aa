/*
 * Hides the soft keyboard when a press starts on any view other than the two feedback edit fields.
 * Returning false lets the touch go on to the view's normal handling.
 */
package com.gardato.mcblocker;

import android.view.MotionEvent;
import android.view.View;

import com.gardato.mcblocker.util.Utils;

class FeedbackTouchListener implements View.OnTouchListener {
	
	final FeedbackActivity activity;

	FeedbackTouchListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			if (v!=this.activity.feedbackInfoEdit && v!=this.activity.contactEdit) {
				Utils.hideKeyboard(this.activity,this.activity.contactEdit);
			}
		}
		return false;
	}
}
