/*
 * Shared state and bulk operations for adapters over an ArrayList of BaseEntry rows, where each
 * entry's checked flag drives its row's checkbox. Subclasses supply getCount and the row views.
 * removeItem and clear change the list under lock and then refresh the view, while setAllChecked
 * and hasChecked walk the list to set or test the selection.
 */
package com.gardato.mcblocker.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import com.gardato.mcblocker.model.BaseEntry;

import java.util.ArrayList;

/**
 * Base for list adapters whose entries carry a checked flag, shown as each row's checkbox state.
 */
public abstract class BaseListAdapter <T extends BaseEntry  > extends BaseAdapter{
	protected Context context = null;
	protected final Object lock = new Object();
	/**
	 * This is the caller's list itself, not a copy, so changes made here show in the caller's list
	 * and the other way round.
	 */
	protected ArrayList<T> items = null;
	
	public BaseListAdapter(Context con, ArrayList<T> list)
	{
		context = con;
		items = list;
	}
	
	public  ArrayList<T> getItems()
	{
		return items;
	}
	
	public void removeItem(Object item){
		synchronized(lock)
		{
			items.remove(item);
		}
		notifyDataSetChanged();
	}

	
	public void setAllChecked(boolean checked){
		// The loop is bounded by the subclass's getCount, so it relies on getCount matching
		// items.size().
		int size = getCount();
		for(int i=0;i<size;++i)
			items.get(i).checked = checked;
		notifyDataSetChanged();
	}
	/**
	 * With notify false the flags change, but the view is not refreshed until some later notify.
	 */
	public void setAllChecked(boolean checked, boolean notify){
		int size = getCount();
		for(int i=0;i<size;++i)
			items.get(i).checked = checked;
		if(notify)
			notifyDataSetChanged();
	}
	
	public boolean hasChecked(){
		// A null list counts as having no checked entries, and the loop returns at the first
		// checked one it finds.
		if(items != null)
		{
			int size = items.size();
			for(int i=0;i<size;++i)
				if(items.get(i).checked)
					return true;
		}
		return false;
	}
	
	public void clear(){
		synchronized(lock)
		{
			items.clear();
		}
		notifyDataSetChanged();
	}
}
