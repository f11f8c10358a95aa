/*
 * Lists NumberBase entries for import selection, and viewType picks the row. Type 0 builds name,
 * number and checkbox rows from NumberEntry items. Types 1 and 2 build log rows from ExtendedEntry
 * items, with a timestamp and a type icon. getFilter lazily creates a ContactFilter, which copies
 * items into allItems and then replaces items with its matches. Per-row touch listeners write each
 * toggled checkbox back into its entry, and setAllChecked sets every entry in items at once.
 */
package com.gardato.mcblocker.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardato.mcblocker.R;
import com.gardato.mcblocker.model.ExtendedEntry;
import com.gardato.mcblocker.model.NumberBase;
import com.gardato.mcblocker.model.NumberEntry;
import com.gardato.mcblocker.util.DateFormats;

import java.util.ArrayList;

/**
 * Adapter for import lists. viewType picks the row layout. ContactFilter may replace items, while
 * allItems keeps the unfiltered copy it filters from.
 */
public class ContactAdapter<T extends NumberBase> extends BaseAdapter implements Filterable
{
	//now just support ExtendedEntry, NumberEntry
	protected Context context = null;

	protected final Object lock = new Object();

	protected ArrayList<T> items = null;

	/**
	 * Filled by ContactFilter on its first pass; nothing in this class resets it.
	 */
	ArrayList<T> allItems = null;
	
	private Filter filter = null;
	
	/**
	 * getView reads this to pick the row builder, and only types 1 and 2 load icons.
	 */
	private int viewType = 0;
	
	/**
	 * Holds the incoming_call, outing_call, missing_call and sms_failed drawables in that order.
	 * It stays null for type 0.
	 */
	private Drawable [] icons=null; 

	/**
	 * @param type    0: NumberEntry, 1: CallLog entry, 2: SMS
	 */
	public ContactAdapter(Context con, ArrayList<T> list, int type) {
		context = con;
		items = list;
		viewType = type;
		if(viewType == 1 || viewType == 2)
			loadIcons(con);
	}

	private View buildContactView(int position, View convertView,
			ViewGroup parent) {
		
		NumberEntry ce;
		ContactViewHolder viewHolder ;
		// Recycled rows reuse the holder stored in their tag, and new ones inflate the contact
		// layout.
		if (convertView == null) {
			viewHolder = new ContactViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.import_contacts_item, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.textView_name);
			viewHolder.phoneView = (TextView) convertView.findViewById(R.id.textView_phoneNumber);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_item);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ContactViewHolder) convertView.getTag();
		}

		// Type 0 requires NumberEntry elements.
		ce = (NumberEntry)items.get(position);

		viewHolder.nameView.setText(ce.name);
		viewHolder.phoneView.setText(ce.number);
		viewHolder.checkBox.setChecked(ce.checked);

		// The listener is replaced on every bind so a recycled checkbox updates the entry it now
		// shows.
		viewHolder.checkBox.setOnTouchListener(new ContactItemTouchListener(this, viewHolder, ce));
		return convertView;
	}
	
	private void loadIcons(Context con)
	{
		// There are four slots. Call types 1 to 3 map to slots 0 to 2, and slot 3 covers every
		// other type.
		icons = new Drawable[4];
		icons[0] = con.getResources().getDrawable(R.drawable.incoming_call);
		icons[1] = con.getResources().getDrawable(R.drawable.outing_call);
		icons[2] = con.getResources().getDrawable(R.drawable.missing_call);
		icons[3] = con.getResources().getDrawable(R.drawable.sms_failed);
	}

	private View buildCallSmsView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder viewHolder;
		ExtendedEntry entry;
		if (convertView == null)
		{
			viewHolder = new ContactViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.import_callsmslog_item, null);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_item);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.textView_name);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.textView_date);
			viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.imageView_type);
			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (ContactViewHolder) convertView.getTag();

		// Types 1 and 2 require ExtendedEntry elements; type carries the call type.
		entry = (ExtendedEntry) items.get(position);
		String name = entry.name;
		String sender = entry.number;
		String timestamp = DateFormats.getDateTimeFormat().format(entry.timestamp);
		// A non-empty name gives name(number); otherwise only the number is shown.
		if(name != null && name.length()!=0)
			sender = name +"("+sender+")";
		
		int callType = entry.type;
		viewHolder.nameView.setText(sender);
		viewHolder.dateView.setText(timestamp);
		// e.g. type 2 shows icons[1], while 0 or 5 shows icons[3].
		if(callType >=1 && callType <=3)
			viewHolder.typeIcon.setImageDrawable(icons[callType-1]);
		else
			viewHolder.typeIcon.setImageDrawable(icons[3]);
		viewHolder.checkBox.setChecked(entry.checked);
		viewHolder.checkBox.setOnTouchListener(new CallSmsItemTouchListener(this, viewHolder, entry));

		return convertView;
	}
	
	/**
	 * @param pos pos is index, not row ID
	 */
	public T getItemAt(int pos) {
		return items.get(pos);
	}
	
	public ArrayList<T> getItems(){
		return items;
	}
	
	/**
	 * This walks the current items, so after filtering only the matching entries change.
	 */
	public void setAllChecked(boolean checked){
		int size = getCount();
		for(int i=0;i<size;++i)
			items.get(i).checked = checked;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items==null?0:items.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) 
		{
			filter = new ContactFilter(this);
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * The id is the position, not an entry id, so it changes when the list is filtered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Types 1 and 2 share one layout and one builder.
		switch(viewType)
		{
		case 0:
			view = buildContactView(position, convertView, parent);
			break;
		case 1:
		case 2:
			view = buildCallSmsView(position, convertView, parent);
			break;
		default:
			break;		
		}
		return view;
	}
}
