/*
 * Handles clicks on the area-block screen: back finishes the activity, the two tab labels flip the
 * ViewFlipper to child 0 (control) or child 1 (list), and add opens AreaSelectActivity for a
 * result with request code 0.
 */
package com.gardato.mcblocker;

import android.content.Intent;
import android.view.View;

/**
 * UI点击事件处理实现类
 */
class BlockByAreaClickListener implements View.OnClickListener {
	final BlockByAreaActivity activity;
	BlockByAreaClickListener(BlockByAreaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_back: {
			activity.finish();
		}
			break;
		case R.id.textView_area_block_control: {
			activity.flipper.setDisplayedChild(0);
		}
			break;
		case R.id.textView_area_block_list: {
			activity.flipper.setDisplayedChild(1);
		}
			break;
		case R.id.button_area_block_add: {
			Intent intent = new Intent(activity.context, AreaSelectActivity.class);
			activity.startActivityForResult(intent, 0);
		}
			break;
		default:
			break;
		}
	}// End of onClick
}
