package com.gardato.mcblocker.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Groups the flat area list into provinces (rows with a two-character clevel) and their cities
 * (rows whose uplevel is that clevel). A click on a city row, or on the check box of a province
 * row, toggles the item's checked flag; a click elsewhere on a province row opens the group.
 */
public class AreaExpandableAdapter extends BaseExpandableListAdapter {
	protected Context context = null;

	private ArrayList<AreaItem> groups = new ArrayList<AreaItem>();

	private ArrayList<ArrayList<AreaItem>> children = new ArrayList<ArrayList<AreaItem>>();

	public AreaExpandableAdapter(Context context, ArrayList<AreaItem> items) {
		this.context = context;
		for (int i = 0; i < items.size(); i++) {
			AreaItem item = items.get(i);
			if (item.level != null && item.level.length() == 2) {
				groups.add(item);
				children.add(new ArrayList<AreaItem>());
			}
		}
		for (int i = 0; i < items.size(); i++) {
			AreaItem item = items.get(i);
			if (item.level != null && item.level.length() != 2) {
				for (int g = 0; g < groups.size(); g++) {
					if (groups.get(g).level.equals(item.upLevel)) {
						children.get(g).add(item);
						break;
					}
				}
			}
		}
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groups.get(groupPosition).id;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition).id;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		final AreaItem item = groups.get(groupPosition);
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			TextView text = (TextView) LayoutInflater.from(context).inflate(
					android.R.layout.simple_expandable_list_item_1, row, false);
			row.addView(text, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			CheckBox check = new CheckBox(context);
			// Not focusable, so a click on the rest of the row still opens the group.
			check.setFocusable(false);
			row.addView(check, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		((TextView) row.getChildAt(0)).setText(item.name);
		final CheckBox check = (CheckBox) row.getChildAt(1);
		check.setChecked(item.checked);
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check box has already toggled itself.
				item.checked = check.isChecked();
			}
		});
		return row;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		final AreaItem item = children.get(groupPosition).get(childPosition);
		CheckedTextView view = (CheckedTextView) convertView;
		if (view == null) {
			view = (CheckedTextView) LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_multiple_choice, parent, false);
		}
		view.setText(item.childName);
		view.setChecked(item.checked);
		final CheckedTextView checkView = view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.checked = !item.checked;
				checkView.setChecked(item.checked);
			}
		});
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Drops the lists and the context; the adapter shows nothing afterwards.
	 */
	public void release() {
		groups.clear();
		children.clear();
		context = null;
	}
}
