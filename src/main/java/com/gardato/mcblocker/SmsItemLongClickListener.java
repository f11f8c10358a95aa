package com.gardato.mcblocker;

import android.view.View;
import android.widget.AdapterView;

class SmsItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final SmsActivity activity;
	SmsItemLongClickListener(SmsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Saved for the menu actions, which read currentSms after the popup closes. Returning
		// true consumes the press.
		activity.currentSms = SmsActivity.smsAdapter.getSmsItem(position);
		activity.itemMenuDialog.setTitle(activity.currentSms.sender);
		activity.itemMenuDialog.show();
		return true;
	}
}
