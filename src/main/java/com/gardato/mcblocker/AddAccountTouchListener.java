/*
 * Hides the soft keyboard when a touch starts in the add-account screen, using the root layout's
 * window token, unless the window's soft input mode is already SOFT_INPUT_STATE_HIDDEN.
 */
package com.gardato.mcblocker;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class AddAccountTouchListener implements View.OnTouchListener {
	final AddAccountActivity activity;

	AddAccountTouchListener(AddAccountActivity addAccountActivity) {
		activity = addAccountActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN returns true, so moves, ups and other actions are left for other
		// handlers.
		boolean consumed = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v != activity.phoneNumberEdit || v != activity.nameEdit) {
				InputMethodManager input = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
					input.hideSoftInputFromWindow(activity.rootLayout
							.getWindowToken(), 0);
			}
			consumed = true;
		}
		return consumed;
	}

}
