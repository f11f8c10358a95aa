/*
 * Hides the soft keyboard when a touch begins on the import screen, using the import list's window
 * token, unless the soft input mode is SOFT_INPUT_STATE_HIDDEN.
 */
package com.gardato.mcblocker;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class ImportTouchListener implements View.OnTouchListener {
	final ImportActivity activity;

	ImportTouchListener(ImportActivity importActivity) {
		activity = importActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager input = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
				input.hideSoftInputFromWindow(
						activity.importList.getWindowToken(), 0);
		}
		// Returns false so the touched view still gets the event and can, for example, scroll.
		return false;
	}

}
