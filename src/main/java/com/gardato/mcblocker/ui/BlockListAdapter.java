/*
 * Turns a list of CallEntry rows into views with name, number and checkbox, plus a label for the
 * block action when mode is 1. The first getFilter call creates a BlockListFilter. That filter
 * reads allItems and swaps its matches into items, so the adapter shows the filtered rows while
 * allItems keeps the full list. Each checkbox gets a BlockItemTouchListener that writes the
 * toggled state back into the row's CallEntry.
 */
package com.gardato.mcblocker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.gardato.mcblocker.R;
import com.gardato.mcblocker.model.CallEntry;

import java.util.ArrayList;

/**
 * Block list adapter; mode 1 adds an action column. BlockListFilter can swap items, with
 * allItems holding the unfiltered list.
 */
public class BlockListAdapter extends BaseListAdapter<CallEntry> implements Filterable{
	/**
	 * Null until setItems or the first filter pass fills it; removeItem keeps it in step with
	 * items.
	 */
	ArrayList<CallEntry> allItems = null;
	
	private BlockListFilter filter = null;
	
	/**
	 * Any value other than 1 leaves actionView unset, so no action label is written.
	 */
	private int mode = 0;
	
	public BlockListAdapter(Context con, ArrayList<CallEntry> list, int type)
	{
		super(con, list);
		mode = type;
		
	}
	
	/**
	 * pos indexes the current items list, which may be filtered.
	 */
	public CallEntry getItemAt(int pos)
	{
		return items.get(pos);
	}
	
	@Override
	public void removeItem(Object item){
		// Removing from both lists keeps a later filter pass, which reads allItems, from bringing
		// the entry back.
		synchronized(lock)
		{
			if(allItems != null)
				allItems.remove(item);
			items.remove(item);
		}
	}

	public void setItems(ArrayList list)
	{
		// Both fields point at the same list, so the adapter shows it unfiltered and the next
		// filter pass starts from it.
		items = list;
		allItems = list;
	}

	@Override
	public int getCount() {
		return items==null?0:items.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) 
		{
			filter = new BlockListFilter(this);
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The row id is the entry's id.
		return getItemAt(position).id;
	}

	/**
	 * build numberview 
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BlockViewHolder viewHolder;
		View view;
		// A recycled row already carries its holder in the tag. Only new rows inflate the layout
		// and look up the child views.
		if (convertView == null)
		{
			viewHolder = new BlockViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.blocklist_item, null);
			viewHolder.nameView = (TextView) view.findViewById(R.id.textView_name);
			viewHolder.phoneView = (TextView) view.findViewById(R.id.textView_phoneNumber);
			if(mode == 1)
				viewHolder.actionView = (TextView) view.findViewById(R.id.textView_action);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBox_item);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (BlockViewHolder) convertView.getTag();
			view = convertView;
		}

        CallEntry entry = items.get(position);
        int action = entry.action;
        String name = entry.name;
        String number = entry.number;
        
        // A null name is shown as empty text.
        if(name == null || name.length() == 0)
        	name = "";
        viewHolder.nameView.setText(name);
        viewHolder.phoneView.setText(number);
        if(mode == 1){
            String label = actionLabel(action);
        	viewHolder.actionView.setText(label);
        }
        viewHolder.checkBox.setChecked(entry.checked);

		// A new listener is set on every bind, because a recycled checkbox must write to the entry
		// it now shows.
		viewHolder.checkBox.setOnTouchListener(new BlockItemTouchListener(this, viewHolder, entry));
		
		return view;
	}
	
	private String actionLabel(int action)
	{
		String label = null;
		// For example, action 2 shows block_action_smscall, and any value outside 0 to 2 shows
		// block_action_noaction.
		switch (action) {
		case 0:
			label = context.getResources().getString(R.string.block_action_sms);
			break;
		case 1:
			label = context.getResources().getString(R.string.block_action_call);
			break;
		case 2:
			label = context.getResources().getString(R.string.block_action_smscall);
			break;
		default:
			label = context.getResources().getString(R.string.block_action_noaction);
			break;
		}
		return label;
	}
}
