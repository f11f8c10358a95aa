/*
 * Maps each settings menu entry to the screen it opens.
 */
package com.gardato.mcblocker;

import android.content.Intent;
import android.view.View;

class SettingMenuClickListener implements View.OnClickListener
{
	final SettingActivity activity;
	SettingMenuClickListener(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.textView_report_number:
				Intent intent = new Intent(activity.context, ReportNumberActivity.class);
				activity.startActivity(intent);
				break;
			// The black list and white list share ListActivity. The "list_type" extra selects
			// which one: 1 opens the black list here and 0 opens the white list below. This is the
			// same 1/0 pairing SmsActionClickListener passes to ReportHelper.addNumber. Every
			// other entry opens its own activity with no extras, and an id with no case does
			// nothing.
			case R.id.textView_black_list:
				Intent blackIntent = new Intent(activity.context, ListActivity.class);
				blackIntent.putExtra("list_type", 1);
				activity.startActivity(blackIntent);
				break;
			case R.id.textView_white_list:
				Intent whiteIntent = new Intent(activity.context, ListActivity.class);
				whiteIntent.putExtra("list_type", 0);
				activity.startActivity(whiteIntent);
				break;
			case R.id.textView_edit_auto_sms_reply:
				Intent autoReplyIntent = new Intent(activity.context, AutoReplySettingActivity.class);
				activity.startActivity(autoReplyIntent);
				break;
			case R.id.textView_block_by_time:
				Intent timeIntent = new Intent(activity.context, BlockByTimeActivity.class);
				activity.startActivity(timeIntent);
				break;
			case R.id.textView_block_by_area:
				Intent areaIntent = new Intent(activity.context, BlockByAreaActivity.class);
				activity.startActivity(areaIntent);
				break;
			case R.id.textView_block_config:
				Intent configIntent = new Intent(activity.context, ConfigActivity.class);
				activity.startActivity(configIntent);
				break;
			// Backup and restore open separate activities.
			case R.id.textView_backup:
				Intent backupIntent = new Intent(activity.context, BackupActivity.class);
				activity.startActivity(backupIntent);
				break;
			case R.id.textView_restore:
				Intent restoreIntent = new Intent(activity.context, BackupRestoreActivity.class);
				activity.startActivity(restoreIntent);
				break;
		}
	}
}
