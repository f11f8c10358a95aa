package com.gardato.mcblocker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands touches to the activity's gesture detector so swipes can flip pages.
 */
class BlockByAreaTouchListener implements View.OnTouchListener {
	
	final BlockByAreaActivity activity;

	BlockByAreaTouchListener(BlockByAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
    	return activity.gestureDetector.onTouchEvent(event);
	}

}
