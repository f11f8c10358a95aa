/*
 * Presents blocked areas as one text row each, showing the stored name; getItemId reports the
 * block_area row id that insertAll sets, so the id a list event carries names the stored row.
 */
package com.gardato.mcblocker.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the blocked areas by name. It works on the very list it is given, so a position indexes
 * that list directly.
 */
public class BlockAreaAdapter extends BaseAdapter {
	protected Context context = null;

	protected ArrayList<BlockArea> items = null;

	public BlockAreaAdapter(Context context, ArrayList<BlockArea> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// An area that was never inserted still has rowId 0.
		return items.get(position).rowId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		// Only a fresh row is inflated; a recycled row is reused and only its text changes.
		if (view == null) {
			view = (TextView) LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		view.setText(items.get(position).name);
		return view;
	}
}
