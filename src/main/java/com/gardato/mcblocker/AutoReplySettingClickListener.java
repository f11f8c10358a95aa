/*
 * Routes taps on the auto-reply settings screen. Back closes the screen, and each of the three
 * rows opens its own sub-screen: reply messages, times, and the number filter list. No extras are
 * passed and no result is expected.
 */
package com.gardato.mcblocker;

import android.content.Intent;
import android.view.View;

class AutoReplySettingClickListener implements View.OnClickListener
{
	final AutoReplySettingActivity activity;
	AutoReplySettingClickListener(AutoReplySettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.button_back:
				activity.finish();
				break;
			case R.id.linearLayout_auot_reply_set_sms:
				Intent smsIntent = new Intent(activity.context, AutoReplySmsActivity.class);
				activity.startActivity(smsIntent);
				break;
			// Opens AutoReplyTimesActivity, whose back button is handled by
			// AutoReplyTimesBackClickListener.
			case R.id.linearLayout_auot_reply_set_times:
				Intent timesIntent = new Intent(activity.context, AutoReplyTimesActivity.class);
				activity.startActivity(timesIntent);
				break;
			case R.id.linearLayout_auot_reply_set_number_filter:
				Intent numberFilterIntent = new Intent(activity.context, NotReplyListActivity.class);
				activity.startActivity(numberFilterIntent);
				break;
		}
	}
}
