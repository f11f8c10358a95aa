/*
 * When a group in the area list expands, every other expanded group is collapsed and the list
 * scrolls to the new one, so only the latest tapped group stays open.
 */
package com.gardato.mcblocker;

import android.widget.ExpandableListView;

class AreaGroupExpandListener implements ExpandableListView.OnGroupExpandListener
{
	final AreaSelectActivity activity;
	AreaGroupExpandListener(AreaSelectActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition)
	{
		int groupCount = activity.adapter.getGroupCount();
		// Counts groups from the activity's adapter, so this relies on AreaLoadTask having set an
		// adapter before any group can expand.
		for (int i = 0; i < groupCount; i++)
		{
			if (i != groupPosition && activity.areaList.isGroupExpanded(i))
			{
				activity.areaList.collapseGroup(i);
			}
		}
		activity.areaList.setSelectedGroup(groupPosition);
	}
}
