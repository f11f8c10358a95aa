/*
 * Closes the auto-reply message screen when back is tapped.
 */
package com.gardato.mcblocker;

import android.view.View;

class AutoReplySmsBackClickListener implements View.OnClickListener
{
	final AutoReplySmsActivity activity;
	AutoReplySmsBackClickListener(AutoReplySmsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
