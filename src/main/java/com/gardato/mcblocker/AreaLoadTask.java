/*
 * Loads all area rows from AreaDao on a background thread and turns each into an AreaItem. It then
 * installs them in AreaSelectActivity as both the areas list and a new expandable adapter, so
 * later listeners read the same list.
 */
package com.gardato.mcblocker;

import android.database.Cursor;

import com.gardato.mcblocker.area.AreaDao;
import com.gardato.mcblocker.area.AreaExpandableAdapter;
import com.gardato.mcblocker.area.AreaItem;
import com.gardato.mcblocker.task.BackgroundTask;

import java.util.ArrayList;

class AreaLoadTask extends BackgroundTask<Void, ArrayList<AreaItem>>
{
	final AreaSelectActivity activity;
	AreaLoadTask(AreaSelectActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	protected ArrayList<AreaItem> doInBackground(Void... params)
	{
		ArrayList<AreaItem> list = new ArrayList<AreaItem>();
		AreaDao dao = new AreaDao(activity.context);
		// A null cursor skips the loop, and the task still returns an empty list rather than null.
		Cursor cursor = dao.queryAll();
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				AreaItem item = new AreaItem();
				item.id = cursor.getLong(cursor.getColumnIndex("id"));
				// Province fills name and city fills childName. AreaSelectClickListener later
				// joins these two fields into the blocked area's label.
				item.name = cursor.getString(cursor.getColumnIndex("province"));
				item.childName = cursor.getString(cursor.getColumnIndex("city"));
				item.code = cursor.getString(cursor.getColumnIndex("area_code"));
				item.level = cursor.getString(cursor.getColumnIndex("clevel"));
				item.upLevel = cursor
						.getString(cursor.getColumnIndex("uplevel"));
				list.add(item);
			}
			cursor.close();
		}
		// Closed after the cursor, on both the null and non-null paths.
		dao.closeDatabase();
		return list;
	}

	@Override
	protected void onResult(ArrayList<AreaItem> result)
	{
		if (result != null)
		{
			activity.areas = result;
			activity.adapter = new AreaExpandableAdapter(activity.context, activity.areas);
			activity.areaList.setAdapter(activity.adapter);
		}
	}
}
