/*
 * Shows SMS records in reverse of list order: list position 0 maps to the last element of items.
 * addItems prepends a batch, which therefore appears at the bottom of the view, and getView fills
 * a recycled SmsViewHolder with sender, body, formatted time and area.
 */
package com.gardato.mcblocker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardato.mcblocker.R;
import com.gardato.mcblocker.model.ContactEntry;
import com.gardato.mcblocker.util.DateFormats;

import java.util.ArrayList;

/**
 * 显示短信列表的适配器
 */
public class SmsListAdapter extends BaseListAdapter {
	public SmsListAdapter(Context context, ArrayList<ContactEntry> items) {
		super(context, items);
	}

	public ContactEntry getSmsItem(int position) {
		// With 5 items, position 0 reads index 4 and position 4 reads index 0.
		return (ContactEntry) this.items.get(this.items.size() - position - 1);
	}

	public void addItems(ArrayList<ContactEntry> newItems) {
		// With items [A,B] and new [X,Y], the list becomes [X,Y,A,B] and shows B, A, Y, X, so the
		// batch lands below every existing row in reversed order.
		this.items.addAll(0, newItems);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getSmsItem(position);
	}

	@Override
	public long getItemId(int position) {
		return getSmsItem(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SmsViewHolder holder;
		if (convertView == null) {
			holder = new SmsViewHolder(this);

			convertView = LayoutInflater.from(context).inflate(
					R.layout.sms_list_item, null);
			holder.originView = (TextView) convertView
					.findViewById(R.id.textView_origin);

			holder.contentView = (TextView) convertView
					.findViewById(R.id.textView_content);

			holder.timeView = (TextView) convertView
					.findViewById(R.id.textView_receive_time);

			holder.areaView = (TextView) convertView
					.findViewById(R.id.textView_area);

			convertView.setTag(holder);
		} else {
			holder = (SmsViewHolder) convertView.getTag();
		}

		// Same reversed index as getSmsItem; the two must change together or rows and ids
		// disagree.
		ContactEntry record = (ContactEntry) this.items.get(this.items.size()
				- position - 1);
		String name = record.name;

		String source;
		// With no name, only the number is shown; otherwise the format is "name(number)".
		if (name == null || name.length() == 0) {
			source = record.sender;
		} else {
			StringBuilder builder = new StringBuilder(name);
			builder.append("(").append(record.sender).append(")");
			source = builder.toString();
		}

		String time = DateFormats.getDateTimeFormat().format(
				record.createTime);

		holder.originView.setText(source);
		holder.contentView.setText(record.body);
		holder.timeView.setText(time);
		holder.areaView.setText(record.area);
		return convertView;
	}
}
