/*
 * Opens ReplyActivity for a tapped call-log entry, taking the entry from the shared adapter by
 * position.
 */
package com.gardato.mcblocker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gardato.mcblocker.model.MessageEntry;

class CallItemClickListener implements AdapterView.OnItemClickListener {
	
	final CallActivity activity;

	CallItemClickListener(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MessageEntry entry = CallActivity.listAdapter
				.getItemAt(position);
		Intent replyIntent = new Intent(activity.context, ReplyActivity.class);
		// The receiver finds the entry under the "item" key. Putting an object extra compiles only
		// because MessageEntry is Serializable or Parcelable.
		replyIntent.setAction("com.gardato.mcblocker.call_item");
		replyIntent.putExtra("item", entry);
		activity.startActivity(replyIntent);
	}
}
