/*
 * Binds a list of ListEntry items to rows that each show an entry's value in one TextView. Rows
 * are inflated from not_reply_list_item once and then recycled: getView stores a ViewHolder in the
 * row's tag and reuses it when a convertView is passed back. Item ids come from each entry's own
 * id field.
 */
package com.gardato.mcblocker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardato.mcblocker.R;
import com.gardato.mcblocker.model.ListEntry;

import java.util.ArrayList;

public class NotReplyAdapter extends BaseListAdapter<ListEntry> {

    public NotReplyAdapter(Context context, ArrayList<ListEntry> items) {
        super(context, items);
    }

    /**
     * Return the {@link ListEntry} for the particular position.
     *
     * @param position The position of the adapter
     * @return The {@link ListEntry} object
     */
    public ListEntry getItemAt(int position) {
        return items.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The entry's own id is used rather than its position, so an id stays with its entry when
        // the list is reordered.
        return getItemAt(position).id;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(this);
            // Inflating with a null parent means the layout parameters on the item layout's root
            // are not applied from the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.not_reply_list_item, null);
            holder.numberView = (TextView)convertView.findViewById(R.id.textView_not_reply_list_item_number);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its ViewHolder in the tag, so findViewById is not
            // repeated.
            holder = (ViewHolder)convertView.getTag();
        }
        final ListEntry data = items.get(position);
        // Every bind overwrites the text, so a recycled row never keeps the previous item's value.
        holder.numberView.setText(data.value);

        return convertView;
    }

}
