/*
 * List adapter for auto-reply entries held in BaseListAdapter's items list: each row shows a
 * BlockEntry's text and a checkbox mirroring its chosen flag, and setAllChecked sets that flag on
 * every entry at once. Rows reuse inflated views through an AutoReplyViewHolder kept in the view's
 * tag.
 */
package com.gardato.mcblocker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gardato.mcblocker.R;
import com.gardato.mcblocker.model.BlockEntry;

import java.util.ArrayList;

/**
 * 自动回复的适配类
 * 
 */
public class AutoReplyAdapter extends BaseListAdapter {

	public AutoReplyAdapter(Context context, ArrayList<BlockEntry> items) {
		super(context, items);
	}

	/**
	 * Items must be BlockEntry objects, as the constructor's parameter type requires, or this cast
	 * throws ClassCastException.
	 */
	public BlockEntry getAutoReplyItem(int position) {
		return (BlockEntry) items.get(position);
	}

	/**
	 * 将所有项目全选或者全不选。
	 * 
	 * @param all
	 *            全选或者全不选
	 * @param notify
	 *            是否立即通知数据改变。
	 */
	@Override
	public void setAllChecked(boolean all, boolean notify) {
		// A chosen value of 1 means checked and 0 means unchecked; the checkbox in getView follows
		// the same rule.
		int count = getCount();
		for (int i = 0; i < count; i++) {
			((BlockEntry) items.get(i)).chosen = all ? 1 : 0;
		}
		
		// With notify false the caller has to call notifyDataSetChanged itself before the list
		// shows the new states.
		if (notify)
			notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getAutoReplyItem(position);
	}

	@Override
	public long getItemId(int position) {
		return getAutoReplyItem(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AutoReplyViewHolder holder;
		// A recycled row already carries its holder in the tag, so findViewById runs only when a
		// new row is inflated.
		if (convertView == null) {
			holder = new AutoReplyViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.auto_reply_item, null);

			holder.infoView = (TextView) convertView
					.findViewById(R.id.textView_info);

			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox_item);

			convertView.setTag(holder);
		} else {
			holder = (AutoReplyViewHolder) convertView.getTag();
		}

		BlockEntry item = (BlockEntry) this.items.get(position);

		holder.infoView.setText(item.text);
		
		if (item.chosen == 1) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
	
		return convertView;
	}
}
