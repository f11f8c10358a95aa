/*
 * Opens the day-selection dialog for its period when the enable checkbox is pressed. Every
 * ACTION_DOWN is consumed whatever the view id, which keeps the press from reaching the box's own
 * handling, while other actions return false.
 */
package com.gardato.mcblocker.ui;

import android.view.MotionEvent;
import android.view.View;

import com.gardato.mcblocker.R;
import com.gardato.mcblocker.model.BlockSettings;

/**
 * 触屏事件监听器（阻断周期选择对话框）
 */
class CheckBoxTouchListener implements View.OnTouchListener {
	final BlockByTimeAdapter adapter;
	
	private final BlockSettings period;

	CheckBoxTouchListener(BlockByTimeAdapter adapter, BlockSettings period) {
		this.adapter = adapter;
		this.period = period;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;

		if (MotionEvent.ACTION_DOWN == event.getAction()) {
			// 屏幕被按下
			switch (v.getId()) {
			case R.id.checkBox_period_enable:
				// 弹出阻断周期选择对话框
				this.adapter.showDaySettings(this.period);
				break;
			default:
				break;
			}

			result = true;
		}

		return result;
	}
}
