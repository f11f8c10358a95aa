/*
 * Opens ReplyActivity for the tapped blocked SMS.
 */
package com.gardato.mcblocker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gardato.mcblocker.model.ContactEntry;

class SmsItemClickListener implements AdapterView.OnItemClickListener
{
	final SmsActivity activity;
	SmsItemClickListener(SmsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The item comes from the static shared adapter by list position.
		ContactEntry item = SmsActivity.smsAdapter.getSmsItem(position);
		Intent intent = new Intent(activity.context, ReplyActivity.class);
		// The action and the "item" extra are what ReplyActivity receives with the tapped entry.
		intent.setAction("com.gardato.mcblocker.sms_item");
		intent.putExtra("item", item);
		activity.startActivity(intent);
	}
}
