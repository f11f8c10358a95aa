/*
 * Moves the adapter's items to contacts in the background through the activity's moveToContacts,
 * then refreshes the list and reports the outcome by toast.
 */
package com.gardato.mcblocker;

import android.widget.Toast;

import com.gardato.mcblocker.task.BackgroundTask;

class MoveToContactTask extends BackgroundTask<Void, Integer> {
	final ListActivity activity;

	MoveToContactTask(ListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return activity.moveToContacts(activity.adapter.getItems());
	}

	@Override
	protected void onResult(Integer result) {
		activity.adapter.notifyDataSetChanged();
		// Only 0 and positive results reload BlockManager's contacts, and a negative result other
		// than -1 shows no toast.
		if (result == -1) {
			// error
			Toast.makeText(activity.context, R.string.move_to_contact_failed,
					Toast.LENGTH_SHORT).show();
		} else if (result == 0) {
			// no error
			Toast.makeText(activity.context, R.string.move_to_contact_success,
					Toast.LENGTH_SHORT).show();
			BlockerApp.blockManager.reloadContacts();
		} else if (result > 0) {
			// only some of the items were moved
			Toast.makeText(activity.context, R.string.move_to_contact_part,
					Toast.LENGTH_SHORT).show();
			BlockerApp.blockManager.reloadContacts();
		}
	}

}
