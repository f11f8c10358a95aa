package com.gardato.mcblocker;

import android.view.View;
import android.widget.AbsListView;

class CallScrollListener implements AbsListView.OnScrollListener {
	
	final CallActivity activity;

	CallScrollListener(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (CallActivity.listAdapter == null) {
			return;
		}
		// Fires when the last row is visible and loaded is false. CallLoadTask sets loaded to
		// true once every stored row is shown.
		if (totalItemCount != 0
				&& firstVisibleItem + visibleItemCount == totalItemCount
				&& (!activity.loaded)) {
			activity.loadingView.setVisibility(View.VISIBLE);
			// 装入下一页
			activity.nextPageLoader.execute(CallActivity.listAdapter
					.getCount(), 20);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
