/*
 * Applies the select-all toggle to the import list by passing its new checked state to the
 * adapter's setAllChecked.
 */
package com.gardato.mcblocker;

import android.widget.CompoundButton;

class ImportCheckedChangeListener implements
		CompoundButton.OnCheckedChangeListener {
	final ImportActivity activity;

	ImportCheckedChangeListener(ImportActivity importActivity) {
		activity = importActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.importAdapter.setAllChecked(isChecked);
	}

}
