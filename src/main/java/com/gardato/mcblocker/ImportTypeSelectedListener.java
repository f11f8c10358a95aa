/*
 * Maps the spinner position to the activity's blockAction in reverse order: position 0 gives 2, 1
 * gives 1 and 2 gives 0.
 */
package com.gardato.mcblocker;

import android.view.View;
import android.widget.AdapterView;

class ImportTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	final ImportActivity activity;

	ImportTypeSelectedListener(ImportActivity importActivity) {
		activity = importActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			activity.blockAction = 2;
			break;
		case 1:
			activity.blockAction = 1;
			break;
		case 2:
			activity.blockAction = 0;
			break;
		// Other positions leave blockAction unchanged, and clearing the selection changes nothing.
		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
