package com.gardato.mcblocker;

import android.widget.RadioGroup;

import com.gardato.mcblocker.blocking.AppSettings;
import com.gardato.mcblocker.blocking.BlockManager;

class AutoReplyActionCheckListener implements RadioGroup.OnCheckedChangeListener
{
	final AutoReplySettingActivity activity;
	AutoReplyActionCheckListener(AutoReplySettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Each option saves code 0–3 and writes the same code to BlockManager.autoReplyAction, so
		// the stored and live values stay equal. Unknown ids change neither.
		switch (checkedId)
		{
			case R.id.radio_auto_reply_action_sms_call:
				AppSettings.setAutoReplyAction(0);
				BlockManager.autoReplyAction = 0;
				break;
			case R.id.radio_auto_reply_action_call:
				AppSettings.setAutoReplyAction(1);
				BlockManager.autoReplyAction = 1;
				break;
			case R.id.radio_auto_reply_action_sms:
				AppSettings.setAutoReplyAction(2);
				BlockManager.autoReplyAction = 2;
				break;
			case R.id.radio_auto_reply_action_none:
				AppSettings.setAutoReplyAction(3);
				BlockManager.autoReplyAction = 3;
				break;
		}
	}
}
