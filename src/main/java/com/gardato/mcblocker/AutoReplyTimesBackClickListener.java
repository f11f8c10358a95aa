/*
 * Closes the auto-reply times screen when back is tapped.
 */
package com.gardato.mcblocker;

import android.view.View;

class AutoReplyTimesBackClickListener implements View.OnClickListener
{
	final AutoReplyTimesActivity activity;
	AutoReplyTimesBackClickListener(AutoReplyTimesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
