package com.gardato.mcblocker.ui;

import android.widget.Filter;

import com.gardato.mcblocker.model.NumberBase;

import java.util.ArrayList;

class ContactFilter extends Filter {
	final ContactAdapter owner;
	
	ContactFilter(ContactAdapter adapter){
		
		owner = adapter;
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) 
	{
		FilterResults results = new FilterResults();

		// The first run snapshots items; later runs filter that snapshot, so both narrowing and
		// widening a query start from the full list.
		if (owner.allItems == null) 
		{
			owner.allItems = new ArrayList(owner.items);
		}
		
		if (constraint == null || constraint.length() == 0) 
		{
			results.values = owner.allItems;
			results.count = owner.allItems.size();
		}
		else 
		{
			// The name and number are both lowercased before they are compared with the prefix.
			String prefixString = constraint.toString().toLowerCase();

			final ArrayList values = owner.allItems;
			int count = values.size();

			final ArrayList newValues = new ArrayList(count);

			for (int i = 0; i < count; i++) 
			{
				final NumberBase item = (NumberBase) values.get(i);
				final String name = item.name;
				final String number = item.number;
				// Entries without a name match on the number prefix only; number must be
				// non-null.
				if(name == null || name.length() == 0)
				{
					if(number.toLowerCase().startsWith(prefixString))
							 newValues.add(item);
					continue;
				}

				if (name.toLowerCase().startsWith(prefixString) || number.toLowerCase().startsWith(prefixString))
				{
					newValues.add(item);
				}
				else 
				{
					// Word 0 was already tested as the name prefix, so the loop starts at 1;
					// e.g. "john smith" matches "sm".
					final String[] words = name.toLowerCase().split(" ");
					for(int k=1;k<words.length;k++)
					{
						if(words[k].startsWith(prefixString))
						{
							newValues.add(item);
							break;
						}
					}
				}
			}
			results.values = newValues;
			results.count = newValues.size();
		}
		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) 
	{
		//noinspection unchecked
		owner.items = (ArrayList)results. values;
		// An empty result invalidates the view instead of just notifying.
		if (results.count > 0) 
		{
			owner.notifyDataSetChanged();
		} else {
			owner.notifyDataSetInvalidated();
		}
	}
}
