/*
 * Shows MessageEntry rows in reverse list order, so position 0 reads the last element. Each row
 * shows the sender or name(sender), a formatted receive time and the area text. addAllFirst
 * inserts a batch at the head of the list, which the reversed reading shows at the bottom.
 */
package com.gardato.mcblocker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardato.mcblocker.R;
import com.gardato.mcblocker.model.MessageEntry;
import com.gardato.mcblocker.util.DateFormats;

import java.util.ArrayList;

public class CallLogAdapter extends BaseListAdapter<MessageEntry> {
	private String unknownLabel=null;
	public CallLogAdapter(Context con, ArrayList<MessageEntry> list)
	{
		super(con, list);
		// The label is read once here and used for every row with no sender.
		unknownLabel = con.getResources().getString(R.string.phone_number_unknow);
	}
	
	public MessageEntry getItemAt(int pos)
	{
		// The index is reversed: with 5 items, pos 0 reads index 4 and pos 4 reads index 0.
		return items.get(items.size()-pos-1);
	}
	
	public void addAllFirst(ArrayList<MessageEntry> list){
		// Because positions are reversed, the batch lands at the end of the shown order. For
		// example, with 3 entries plus 2 added, the added ones show at positions 3 and 4.
		items.addAll(0,list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		// items must be non-null here.
		return items.size();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CallLogViewHolder viewHolder;
		View view;
		if (convertView == null)
		{
			viewHolder = new CallLogViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.call_list_item, null);
			viewHolder.nameView = (TextView) view.findViewById(R.id.textView_origin);
			viewHolder.timeView = (TextView) view.findViewById(R.id.textView_receive_time);
			viewHolder.areaView = (TextView) view.findViewById(R.id.textView_area);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (CallLogViewHolder) convertView.getTag();
			view = convertView;
		}
		// Uses the same reversed index as getItemAt.
		MessageEntry entry = items.get(items.size()-position-1);
		String name = entry.name;
		String sender = entry.sender;
		String timestamp = DateFormats.getDateTimeFormat().format(entry.receiveTime);
		// A null or empty sender shows the unknown label; a non-empty name comes first with the
		// sender in parentheses, e.g. name(sender).
		if(sender == null || sender.length() == 0)
			sender = unknownLabel;
		if(name != null && name.length()!=0)
			sender = name +"("+sender+")";
		
		viewHolder.nameView.setText(sender);
		viewHolder.timeView.setText(timestamp);
		viewHolder.areaView.setText(entry.area);
		
		return view;
	}

	
}
