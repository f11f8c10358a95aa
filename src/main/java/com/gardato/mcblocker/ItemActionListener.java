/*
 * Handles the choices in the long-press menu of the not-reply list. Each choice first dismisses
 * the menu, then either asks for confirmation before deleting every entry or deletes the entry
 * picked by the long press.
 */
package com.gardato.mcblocker;

import android.view.View;

import com.gardato.mcblocker.dialog.AlertDialog2;

class ItemActionListener implements View.OnClickListener {

	final NotReplyListActivity activity;
	
	ItemActionListener(NotReplyListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		
		case R.id.textView_delete_all:
			
			activity.menuDialog.dismiss();
			
			// pop up a confirmation dialog
			String title = activity.context.getResources().getString(R.string.delete_all_item);
			String message = activity.context.getResources().getString(R.string.delete_all_item_warning);
			
			AlertDialog2 confirmDelete = new AlertDialog2(activity.context);
			confirmDelete.setTitle(title);
			confirmDelete.setMessage(message);
			// DeleteAllCallback receives the dialog so that it can dismiss it after either answer.
			confirmDelete.setListener(new DeleteAllCallback(this, confirmDelete));
			
			confirmDelete.show();
			
			break;
			
		case R.id.textView_delete:
			
			activity.menuDialog.dismiss();

			// selectedItem is set by ItemLongClickListener; the entry is removed both from the
			// database and from the adapter.
			if(activity.selectedItem != null) {
				
				long id = activity.selectedItem.id;
				activity.notReplyDao.deleteById(id);
				
				activity.adapter.removeItem(activity.selectedItem);
			}
			
			break;
			
		default:
			break;
		}
	}
}
