/*
 * Validates the typed phone number and adds it to the not-reply list, inserting it through the DAO
 * and then appending it to the in-memory list behind the adapter.
 */
package com.gardato.mcblocker;

import android.view.View;
import android.widget.Toast;

import com.gardato.mcblocker.model.ListEntry;
import com.gardato.mcblocker.util.Utils;

class AddNumberClickListener implements View.OnClickListener {

	final NotReplyListActivity activity;
	
	AddNumberClickListener(NotReplyListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		String number = activity.numberInput.getText().toString();
		
		// Empty or non-phone input only shows a toast, leaving the list and the keyboard
		// untouched.
		if (number == null || number.length() == 0 || !Utils.isPhoneNumber(number)) {

			String message = activity.getResources().getString(R.string.phone_number_notvalid);
			Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
			
			return;
		}
		
		// add input number to not-reply list
		ListEntry entry = new ListEntry();
		entry.value = number;
		
		// insert to db and update list;
		int id = activity.notReplyDao.insert(entry);
		
		// A non-positive id means the insert failed; the visible list is updated only once
		// LoadNotReplyTask has set the adapter.
		if(id > 0) {
			
			if(activity.adapter != null) {
				
				entry.id = id;
				
				activity.notReplyList.add(entry);
				
				activity.adapter.notifyDataSetChanged();
				
				activity.listView.setSelection(activity.notReplyList.size() - 1);
				
				activity.numberInput.setText("");
			}
		}
		
		activity.hideKeyboard();
	}
}
