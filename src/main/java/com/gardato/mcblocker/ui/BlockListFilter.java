/*
 * Filters a BlockListAdapter's rows by a lowercase prefix and publishes the matches back into the
 * adapter. performFiltering reads the adapter's allItems, copying items into it on first use. It
 * keeps entries whose name, number or any later word of the name starts with the constraint.
 * publishResults then puts the result into items and refreshes the view.
 */
package com.gardato.mcblocker.ui;

import android.widget.Filter;

import com.gardato.mcblocker.model.CallEntry;

import java.util.ArrayList;

public class BlockListFilter extends Filter {
	final BlockListAdapter owner;
	
	public BlockListFilter(BlockListAdapter adapter){
		
		owner = adapter;
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {

		FilterResults results = new FilterResults();

		if (owner.allItems == null) 
		{
			synchronized (owner.lock) {
				
				// The snapshot is taken once, so later passes filter this full copy rather than
				// the already filtered items.
				owner.allItems = new ArrayList<CallEntry>(owner.items);
			}
		}

		// An empty or null constraint restores the whole list.
		if (constraint == null || constraint.length() == 0) 
		{
			results.values = owner.allItems;
			results.count = owner.allItems.size();
		}
		else 
		{
			String prefixString = constraint.toString().toLowerCase();

			final ArrayList<CallEntry> values = owner.allItems;
			final int count = values.size();

			final ArrayList<CallEntry> newValues = new ArrayList<CallEntry>(count);

			for (int i = 0; i < count; i++) 
			{
				final CallEntry ent = values.get(i);
				// A null name matches as empty text. number must be non-null and is lowercased
				// too.
				final String name = ent.name==null?"":ent.name.toLowerCase();
				final String number = ent.number;

				if (name.startsWith(prefixString) || number.toLowerCase().startsWith(prefixString))
				{
					newValues.add(ent);
				}
				else
				{
					// name is already lowercased, and word 0 was covered by the startsWith test
					// above. For example, "ann lee" matches "le" through word 1.
					final String[] words = name.split(" ");
					final int wordCount = words.length;

					for (int k = 1; k < wordCount; k++) {
						if (words[k].startsWith(prefixString)) {
							newValues.add(ent);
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
	protected void publishResults(CharSequence constraint, FilterResults results) {
		
		owner.items = (ArrayList<CallEntry>) results.values;
		// An empty result invalidates the data set instead of reporting a change.
		if (results.count > 0) {
			owner.notifyDataSetChanged();
		} else {
			owner.notifyDataSetInvalidated();
		}
	}
}
