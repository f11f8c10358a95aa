/*
 * Long-pressing a not-reply entry records it as selectedItem and opens the item menu titled with
 * its value; returning true consumes the long press, so no normal item click follows.
 */
package com.gardato.mcblocker;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final NotReplyListActivity activity;
	
	ItemLongClickListener(NotReplyListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(
			AdapterView<?> parent, 
			View view, 
			int position,
			long id) {
		
		activity.selectedItem = activity.notReplyList.get(position);
		
		activity.menuDialog.setTitle(activity.selectedItem.value);
		
		activity.menuDialog.show();
		
		return true;
	}
}
