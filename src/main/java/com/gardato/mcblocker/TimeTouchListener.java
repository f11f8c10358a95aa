/*
 * Consumes touch-down on its view, so the rest of that gesture is sent to it. Other actions pass
 * through unhandled.
 */
package com.gardato.mcblocker;

import android.view.MotionEvent;
import android.view.View;

class TimeTouchListener implements View.OnTouchListener {
	
	final BlockByTimeActivity activity;

	TimeTouchListener(BlockByTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		return false;
	}
}
