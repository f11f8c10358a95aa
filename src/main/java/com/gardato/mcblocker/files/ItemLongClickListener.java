/*
 * Stores the long-pressed position in the activity's selectedIndex so the context menu handler
 * knows which row to act on. Returning false leaves the event unconsumed, which lets the ListView
 * go on to open its registered context menu.
 */
package com.gardato.mcblocker.files;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	//~ Instance fields ****************************************************************************
	
	final SelectFileActivity activity;
	
	//~ Constructors *******************************************************************************
	
	ItemLongClickListener(SelectFileActivity activity) {
		this.activity = activity;
	}
	
	//~ Methods ************************************************************************************
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		return false;
	}

}
