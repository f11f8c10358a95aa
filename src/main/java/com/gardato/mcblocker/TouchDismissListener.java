/*
 * Hides the activity's keyboard when a touch starts on the watched view, without consuming the
 * touch.
 */
package com.gardato.mcblocker;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {

	final NotReplyListActivity activity;
	
	TouchDismissListener(NotReplyListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_DOWN)
			activity.hideKeyboard();

		// Returning false leaves the event to the view's normal handling.
		return false;
	}
}
