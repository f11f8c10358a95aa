/*
 * Finishes the feedback activity on any click, whichever view the listener is attached to.
 */
package com.gardato.mcblocker;

import android.view.View;

/**
 * 返回菜单的点击事件监听器
 */
class FeedbackBackClickListener implements View.OnClickListener {
	
	final FeedbackActivity activity;

	FeedbackBackClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) { 
		activity.finish();
	} 
}
