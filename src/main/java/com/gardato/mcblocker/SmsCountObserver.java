/*
 * Keeps the SMS screen title in step with the static smsCount. SmsLoadTask registers this observer
 * on the shared adapter after the first load.
 */
package com.gardato.mcblocker;

import android.database.DataSetObserver;

class SmsCountObserver extends DataSetObserver
{
	final SmsActivity activity;
	SmsCountObserver(SmsActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onChanged()
	{
		super.onChanged();
		// For example, a blockTitle of "X" with smsCount 12 gives "X(12)". The delete handlers
		// lower smsCount before removing the item, so the count shown is already updated.
		activity.titleView.setText(activity.blockTitle + "(" + SmsActivity.smsCount + ")");
	}
}
