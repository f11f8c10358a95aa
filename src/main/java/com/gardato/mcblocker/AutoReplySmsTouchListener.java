/*
 * Hides the soft keyboard when a touch starts on the message screen.
 */
package com.gardato.mcblocker;

import android.view.MotionEvent;
import android.view.View;

class AutoReplySmsTouchListener implements View.OnTouchListener
{
	final AutoReplySmsActivity activity;
	AutoReplySmsTouchListener(AutoReplySmsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			activity.hideKeyboard();
		}
		// False lets the view handle the touch as usual, so scrolling and item clicks still work.
		return false;
	}
}
