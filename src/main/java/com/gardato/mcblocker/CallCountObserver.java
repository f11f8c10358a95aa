package com.gardato.mcblocker;

import android.database.DataSetObserver;

/**
 * Keeps the title in sync with the list: on every data change it shows blockTitle plus the stored
 * call count, e.g. "X" with 2 stored calls becomes "X(2)".
 */
class CallCountObserver extends DataSetObserver {
	
	final CallActivity activity;
	
	CallCountObserver(CallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChanged() {
		super.onChanged();
		activity.titleView.setText(activity.blockTitle + "(" + CallActivity.callCount + ")");
	}

}
