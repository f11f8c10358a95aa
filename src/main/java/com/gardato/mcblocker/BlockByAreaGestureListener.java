/*
 * Turns horizontal flings on the area screen into page changes of the activity's flipper. Other
 * gestures are ignored, and no callback consumes its event.
 */
package com.gardato.mcblocker;

import android.view.GestureDetector;
import android.view.MotionEvent;

class BlockByAreaGestureListener implements GestureDetector.OnGestureListener{
	
	final BlockByAreaActivity activity;
	
	BlockByAreaGestureListener(BlockByAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A right-to-left fling needs at least 80 pixels of travel and a speed of 130 pixels per
        // second. For example, moving from x 300 to x 200 at 150 shows the previous page, and the
        // mirrored move shows the next page.
        if ((e1.getX() - e2.getX() >= 80) && (Math.abs(velocityX) >= 130)){
        	activity.flipper.showPrevious();
        }else if ((e2.getX() - e1.getX() >= 80) && (Math.abs(velocityX) >= 130)){
        	activity.flipper.showNext();
        }
		// Returning false leaves the event unconsumed even after a page change.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
