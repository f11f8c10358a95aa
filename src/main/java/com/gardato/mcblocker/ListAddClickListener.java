/*
 * Handles the add dialog of the list screen. One choice opens AddAccountActivity for entering an
 * entry by hand; the other three open ImportActivity with an action naming contacts, call log or
 * SMS log as the source. Each intent carries the list type as the "type" extra, and the dialog is
 * dismissed after the launch.
 */
package com.gardato.mcblocker;

import android.content.Intent;
import android.view.View;

class ListAddClickListener implements View.OnClickListener {
	final ListActivity activity;

	ListAddClickListener(ListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_add_item:
			Intent addItem = new Intent(activity.context,
					AddAccountActivity.class);
			addItem.setAction("com.gardato.mcblocker.add_item");
			addItem.putExtra("type",
					activity.listType);
			// Request code 1 marks a manual add, while all three imports share request code 2, so
			// a returning result tells the two flows apart but not the import sources.
			activity.startActivityForResult(addItem,
					1);
			activity.addDialog.dismiss();
			break;
		case R.id.textView_from_contacts:
			Intent fromContacts = new Intent(activity.context,
					ImportActivity.class);
			fromContacts.setAction("com.gardato.mcblocker.import_from_contacts");
			fromContacts.putExtra("type",
					activity.listType);
			activity.startActivityForResult(fromContacts,
					2);
			activity.addDialog.dismiss();
			break;
		case R.id.textView_from_call:
			Intent fromCallLog = new Intent(activity.context,
					ImportActivity.class);
			fromCallLog.setAction("com.gardato.mcblocker.import_from_calllog");
			fromCallLog.putExtra("type",
					activity.listType);
			activity.startActivityForResult(fromCallLog,
					2);
			activity.addDialog.dismiss();
			break;
		case R.id.textView_from_sms:
			Intent fromSmsLog = new Intent(activity.context,
					ImportActivity.class);
			fromSmsLog.setAction("com.gardato.mcblocker.import_from_smslog");
			fromSmsLog.putExtra("type",
					activity.listType);
			activity.startActivityForResult(fromSmsLog,
					2);
			activity.addDialog.dismiss();
			break;
		default:
			break;
		}
	}

}
