/*
 * Handles the area picker's buttons. Back only finishes the activity, cancel reports
 * RESULT_CANCELED, and confirm returns the checked areas to the caller as a "list" extra.
 */
package com.gardato.mcblocker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gardato.mcblocker.area.AreaItem;
import com.gardato.mcblocker.area.BlockArea;

import java.util.ArrayList;

class AreaSelectClickListener implements View.OnClickListener
{
	final AreaSelectActivity activity;
	AreaSelectClickListener(AreaSelectActivity activity)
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
			case R.id.button_cancel:
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
				break;
			// If areas is null because loading has not finished, the caller gets RESULT_CANCELED
			// instead of an empty list.
			case R.id.button_comfirm:
				if (activity.areas != null)
				{
					ArrayList<BlockArea> blockList = new ArrayList<BlockArea>();
					for (int i = 0; i < activity.areas.size(); i++)
					{
						AreaItem item = activity.areas.get(i);
						if (item.checked)
						{
							BlockArea area = new BlockArea();
							// A city that repeats its province name is not doubled. For example,
							// "Beijing"/"Beijing" becomes "Beijing", while "Guangdong"/"Shenzhen"
							// becomes "GuangdongShenzhen".
							area.name = item.name.equals(item.childName) ? item.name
									: (item.name + item.childName);
							area.code = item.code;
							area.level = item.level;
							blockList.add(area);
						}
					}
					Intent data = new Intent();
					data.putExtra("list", blockList);
					activity.setResult(Activity.RESULT_OK, data);
				}
				else
				{
					activity.setResult(Activity.RESULT_CANCELED);
				}
				activity.finish();
				break;
		}
	}
}
