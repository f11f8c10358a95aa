/*
 * Loads import candidates off the main thread from the source picked by the activity's sourceType:
 * 0 loads contacts, 1 the call log and 2 the SMS log. On the main thread it wraps the result in a
 * ContactAdapter and attaches it to both the import list and the search view. The adapter is also
 * stored as importAdapter, which the import buttons and the select-all toggle read.
 */
package com.gardato.mcblocker;

import com.gardato.mcblocker.ui.ContactAdapter;
import com.gardato.mcblocker.model.NumberBase;
import com.gardato.mcblocker.task.BackgroundTask;

import java.util.ArrayList;

class ImportLoadTask extends BackgroundTask<Void, ArrayList> {
	final ImportActivity activity;

	ImportLoadTask(ImportActivity importActivity) {
		activity = importActivity;
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		switch (activity.sourceType) {
		case 0:
			return activity.loadContacts();
		case 1:
			// A failed call-log or SMS query is printed, handler message 1 is sent to the
			// activity, and the method returns null.
			try {
				return activity.queryCallLog();
			} catch (Exception e) {
				e.printStackTrace();
				activity.handler.sendEmptyMessage(1);
			}
			break;
		case 2:
			try {
				return activity.querySmsLog();
			} catch (Exception e) {
				e.printStackTrace();
				activity.handler.sendEmptyMessage(1);
			}
		default:
			break;
		}
		return null;
	}

	@Override
	protected void onResult(ArrayList result) {
		// A null result leaves the current adapter in place; the source type is passed to the
		// adapter as its third argument.
		if (result != null) {
			switch (activity.sourceType) {
			case 0:
				ContactAdapter<NumberBase> contactAdapter = new ContactAdapter<NumberBase>(
						activity.context, result, 0);
				activity.importAdapter = contactAdapter;
				activity.importList.setAdapter(contactAdapter);
				activity.searchView.setAdapter(contactAdapter);
				break;
			case 1:
				ContactAdapter<NumberBase> callLogAdapter = new ContactAdapter<NumberBase>(
						activity.context, result, 1);
				activity.importAdapter = callLogAdapter;
				activity.importList.setAdapter(callLogAdapter);
				activity.searchView.setAdapter(callLogAdapter);
				break;
			case 2:
				ContactAdapter<NumberBase> smsLogAdapter = new ContactAdapter<NumberBase>(
						activity.context, result, 2);
				activity.importAdapter = smsLogAdapter;
				activity.importList.setAdapter(smsLogAdapter);
				activity.searchView.setAdapter(smsLogAdapter);
				break;
			default:
				break;
			}
		}
	}

}
