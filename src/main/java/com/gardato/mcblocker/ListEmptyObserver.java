/*
 * Watches the list adapter so the select-all checkbox is enabled only while the adapter holds at
 * least one item; the check runs on data changes, not on invalidation.
 */
package com.gardato.mcblocker;

import android.database.DataSetObserver;

class ListEmptyObserver extends DataSetObserver {
	final ListActivity activity;

	ListEmptyObserver(ListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		// Activate or deactivate the check all button accordingly
		if (activity.adapter.getCount() == 0) {
			activity.selectAllCheckBox.setEnabled(false);
		} else {
			activity.selectAllCheckBox.setEnabled(true);
		}
	}

	@Override
	public void onInvalidated() {
		super.onInvalidated();
	}

}
