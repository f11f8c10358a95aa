/*
 * Click handler that closes the area-query screen by finishing its activity.
 */
package com.gardato.mcblocker;

import android.view.View;

class QueryAreaCloseListener implements View.OnClickListener {

	final QueryAreaActivity activity;
	
	QueryAreaCloseListener(QueryAreaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
