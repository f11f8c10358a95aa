/*
 * Builds the rows of the timed-block list from BlockSettings items: getView inflates a new row
 * each time, shows the period's enable state, call and SMS options, from and to times and a
 * summary of its days, and attaches listeners bound to that period and row position. Tapping the
 * enable box leads to showDaySettings, a dialog of eight day checkboxes for the same period.
 * hasModified and clearModified scan and reset the modified flag on each item. The items list is
 * shared: DeleteConfirmListener removes entries from it by position.
 */
package com.gardato.mcblocker.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gardato.mcblocker.R;
import com.gardato.mcblocker.model.BlockSettings;

import java.util.ArrayList;

/**
 * 定时阻断列表的适配类
 */
public class BlockByTimeAdapter extends BaseAdapter {
	protected Context context = null;

	/**
	 * Backing list read by getView and edited by DeleteConfirmListener, which removes the same
	 * index from BlockManager.timePeriods, so both lists must keep the same order.
	 */
	protected ArrayList<BlockSettings> items = null;

	public BlockByTimeAdapter(Context context, ArrayList<BlockSettings> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * 显示周期选择对话框
	 * 
	 * @param period
	 *            周期设置
	 */
	void showDaySettings(BlockSettings period) {
		// Without a period there is nothing to show or edit, so no dialog opens.
		if (period == null) {
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.block_by_time_set_day, null);
		// A box is checked only when its field equals 1; checkBox_dayN maps to dayN, with day0 as
		// every day and day1 to day7 as Sunday to Saturday.
		CheckBox everyDay = (CheckBox) view.findViewById(R.id.checkBox_day0);
		CheckBox sunday = (CheckBox) view.findViewById(R.id.checkBox_day1);
		CheckBox monday = (CheckBox) view.findViewById(R.id.checkBox_day2);
		CheckBox tuesday = (CheckBox) view.findViewById(R.id.checkBox_day3);
		CheckBox wednesday = (CheckBox) view.findViewById(R.id.checkBox_day4);
		CheckBox thursday = (CheckBox) view.findViewById(R.id.checkBox_day5);
		CheckBox friday = (CheckBox) view.findViewById(R.id.checkBox_day6);
		CheckBox saturday = (CheckBox) view
				.findViewById(R.id.checkBox_day7);

		// 设置状态
		everyDay.setChecked(period.day0 == 1);
		sunday.setChecked(period.day1 == 1);
		monday.setChecked(period.day2 == 1);
		tuesday.setChecked(period.day3 == 1);
		wednesday.setChecked(period.day4 == 1);
		thursday.setChecked(period.day5 == 1);
		friday.setChecked(period.day6 == 1);
		saturday.setChecked(period.day7 == 1);

		// 注册监听器
		CompoundButton.OnCheckedChangeListener listener = new DayCheckListener(
				this, period);
		everyDay.setOnCheckedChangeListener(listener);
		sunday.setOnCheckedChangeListener(listener);
		monday.setOnCheckedChangeListener(listener);
		tuesday.setOnCheckedChangeListener(listener);
		wednesday.setOnCheckedChangeListener(listener);
		thursday.setOnCheckedChangeListener(listener);
		friday.setOnCheckedChangeListener(listener);
		saturday.setOnCheckedChangeListener(listener);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.config_block_by_time_set_day);
		builder.setView(view);
		// Both the back button and the key listener receive the same period, so closing the dialog
		// either way goes through a listener bound to it.
		builder.setPositiveButton(R.string.config_block_by_time_back,
				new DismissListener(
				this, period));
		builder.setOnKeyListener(new KeyDismissListener(
				this, period));
		builder.show();
	}

	/**
	 * 获取指定时间周期的有效日期描述字符串
	 * 
	 * @param period
	 *            定时阻断周期对象
	 * @return 有效日期描述字符串
	 */
	private String describeDays(BlockSettings period) {
		// Returns null for a null period and an empty string when no day flag is 1.
		if (period == null) {
			return null;
		}

		// 星期描述
		String everyDay = context
				.getString(R.string.config_block_by_time_day_s0);
		String sunday = context
				.getString(R.string.config_block_by_time_day_s1);
		String monday = context
				.getString(R.string.config_block_by_time_day_s2);
		String tuesday = context
				.getString(R.string.config_block_by_time_day_s3);
		String wednesday = context
				.getString(R.string.config_block_by_time_day_s4);
		String thursday = context
				.getString(R.string.config_block_by_time_day_s5);
		String friday = context
				.getString(R.string.config_block_by_time_day_s6);
		String saturday = context
				.getString(R.string.config_block_by_time_day_s7);

		StringBuilder buffer = new StringBuilder();

		// 按顺序检查
		if (period.day0 == 1) {
			buffer.append(everyDay).append(',');
		}
		// Monday to Saturday are checked first and Sunday (day1) last, so the summary lists a week
		// Monday through Sunday.
		if (period.day2 == 1) {
			buffer.append(monday).append(',');
		}
		if (period.day3 == 1) {
			buffer.append(tuesday).append(',');
		}
		if (period.day4 == 1) {
			buffer.append(wednesday).append(',');
		}
		if (period.day5 == 1) {
			buffer.append(thursday).append(',');
		}
		if (period.day6 == 1) {
			buffer.append(friday).append(',');
		}
		if (period.day7 == 1) {
			buffer.append(saturday).append(',');
		}
		if (period.day1 == 1) {
			buffer.append(sunday).append(',');
		}

		// Remove the last ','
		int size = buffer.length();
		// Removes the trailing comma and wraps the text: day0 and day3 set gives
		// "(Every day,Tuesday)"; with no day set, nothing is added.
		if (size > 0) {
			buffer.replace(size - 1, size, "");
			buffer.insert(0, '(').append(')');
		}

		return buffer.toString();
	}

	/**
	 * 获取指定位置的时间阻断设置
	 * 
	 * @param position
	 *            位置
	 * @return 时间阻断设置
	 */
	public BlockSettings getRule(int position) {
		// No bounds check: a position outside items throws IndexOutOfBoundsException.
		return items.get(position);
	}

	/**
	 * 判断是否有项目被修改
	 * 
	 * @return true 有项目被修改
	 */
	public boolean hasModified() {
		// Stops at the first modified item.
		boolean modified = false;

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).modified) {
				modified = true;
				break;
			}
		}

		return modified;
	}

	/**
	 * 清除所有修改标记
	 */
	public void clearModified() {
		for (int i = 0; i < items.size(); i++) {
			items.get(i).modified = false;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRule(position);
	}

	@Override
	public long getItemId(int position) {
		BlockSettings period = items.get(position);
		// A null slot in items gives id 0.
		return period != null ? period.id : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused; a fresh row is inflated every call so its listeners are
		// bound to this position's period only.
		BlockSettings period = items.get(position);

		// 构造“定时阻断”内容区域
		View view = LayoutInflater.from(context).inflate(
				R.layout.block_by_time_item, null);

		CheckBox periodEnable = (CheckBox) view
				.findViewById(R.id.checkBox_period_enable);
		TimePicker fromTimePicker = (TimePicker) view
				.findViewById(R.id.timePicker_period_from);
		TimePicker toTimePicker = (TimePicker) view
				.findViewById(R.id.timePicker_period_to);
		CheckBox allowedBox = (CheckBox) view
				.findViewById(R.id.checkBox_white_list);

		CheckBox allCall = (CheckBox) view
				.findViewById(R.id.checkBox_all_call);

		CheckBox allSMS = (CheckBox) view
				.findViewById(R.id.checkBox_all_sms);

		CheckBox notInContactsCall = (CheckBox) view
				.findViewById(R.id.checkBox_not_contact_call);

		CheckBox notInContactsSMS = (CheckBox) view
				.findViewById(R.id.checkBox_not_contact_sms);

		CheckBox unknownCall = (CheckBox) view
				.findViewById(R.id.checkBox_unknown_call);

		TextView timePeriodMention = (TextView) view
				.findViewById(R.id.textView_time_period_mention);

		Button deleteButton = (Button) view.findViewById(R.id.button_delete);

		// A null period returns the row with its layout defaults and no listeners.
		if (period == null) {
			return view;
		}

		// 是否启用当前阻断设置
		boolean enable = period.day0 == 1 || period.day1 == 1
				|| period.day2 == 1 || period.day3 == 1
				|| period.day4 == 1 || period.day5 == 1
				|| period.day6 == 1 || period.day7 == 1;

		periodEnable.setChecked(enable);
		// actionCall and actionSms use 1 for all and 2 for not in contacts, so each pair of boxes
		// shows one field.
		allowedBox.setChecked(period.whiteList == 1);
		allCall.setChecked(period.actionCall == 1);
		allSMS.setChecked(period.actionSms == 1);
		notInContactsCall.setChecked(period.actionCall == 2);
		notInContactsSMS.setChecked(period.actionSms == 2);
		unknownCall.setChecked(period.unknownCall == 1);

		// 决定各控件的可用状态
		allowedBox.setEnabled(enable);
		allCall.setEnabled(enable);
		allSMS.setEnabled(enable);
		notInContactsCall.setEnabled(enable);
		notInContactsSMS.setEnabled(enable);
		unknownCall.setEnabled(enable);

		// ID不大于5的周期项不显示删除按钮
		if (period.id <= 5) {
			deleteButton.setVisibility(View.GONE);
		}

		// 注册监听器
		deleteButton
				.setOnClickListener(new DeleteClickListener(this,
						period, position));

		View.OnTouchListener touchListener = new CheckBoxTouchListener(
				this, period);
		View.OnTouchListener notInContactsTouchListener = new NotInContactsTouchListener(
				this);
		CompoundButton.OnCheckedChangeListener changeListener = new CallSmsCheckListener(
				this, period);
		// Check listeners go on after the states are set, so filling the row does not fire them.
		allowedBox.setOnCheckedChangeListener(changeListener);
		allCall.setOnCheckedChangeListener(changeListener);
		allSMS.setOnCheckedChangeListener(changeListener);
		notInContactsCall.setOnCheckedChangeListener(changeListener);
		notInContactsSMS.setOnCheckedChangeListener(changeListener);
		unknownCall.setOnCheckedChangeListener(changeListener);

		// 注册记录编辑监听器
		periodEnable.setOnTouchListener(touchListener);
		notInContactsCall.setOnTouchListener(notInContactsTouchListener);
		notInContactsSMS.setOnTouchListener(notInContactsTouchListener);

		// 初始化时间拾取器。
		fromTimePicker.setIs24HourView(true);
		toTimePicker.setIs24HourView(true);

		int fromTime = period.periodFrom;
		int toTime = period.periodTo;

		// periodFrom and periodTo are minutes since midnight: 1350 gives hour 22 and minute 30.
		int hour = fromTime / 60;
		int minute = fromTime % 60;
		fromTimePicker.setCurrentHour(hour);
		fromTimePicker.setCurrentMinute(minute);
		hour = toTime / 60;
		minute = toTime % 60;
		toTimePicker.setCurrentHour(hour);
		toTimePicker.setCurrentMinute(minute);

		// 注册时间改变监听器
		TimePicker.OnTimeChangedListener timeListener = new PeriodTimeListener(
				this, period);
		// The time listener is set after the pickers are filled, so loading the stored times does
		// not report a change.
		fromTimePicker.setOnTimeChangedListener(timeListener);
		toTimePicker.setOnTimeChangedListener(timeListener);

		// 获取描述
		String describe = describeDays(period);
		timePeriodMention.setText(describe);

		return view;
	}
}
