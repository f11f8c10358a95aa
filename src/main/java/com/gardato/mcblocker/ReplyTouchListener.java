/*
 * Touch handler on the reply screen that hides the soft keyboard when a press starts on any view
 * other than the reply input.
 */
package com.gardato.mcblocker;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;

class ReplyTouchListener implements View.OnTouchListener {

	final ReplyActivity activity;
	
	ReplyTouchListener(ReplyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		boolean consumed = false;

		if(event.getAction() == MotionEvent.ACTION_DOWN) {

			if(view != activity.replyInput) {

				InputMethodManager manager = 
						(InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

				LayoutParams params = activity.getWindow().getAttributes();

				// The keyboard is hidden, using the reply input's window token, only when the
				// window's soft input mode is not set to hidden.
				if(params.softInputMode != LayoutParams.SOFT_INPUT_STATE_HIDDEN)
					manager.hideSoftInputFromWindow(activity.replyInput.getWindowToken(), 0);
			}

			// Every press start returns true, so the touched view's own touch handling does not
			// receive it.
			consumed = true;
		}

		return consumed;
	}

}
