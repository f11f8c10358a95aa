/*
 * Passes a tapped row's position straight to SelectFileActivity.navigateTo, where position 0 is
 * the header row that moves up a directory and any higher position opens entry position - 1.
 */
package com.gardato.mcblocker.files;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	//~ Instance fields ****************************************************************************
	
	final SelectFileActivity activity;
	
	//~ Constructors *******************************************************************************
	
	ItemClickListener(SelectFileActivity activity) {
		this.activity = activity;
	}
	
	//~ Methods **********************************************************************************
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.navigateTo(position);
	}
}
