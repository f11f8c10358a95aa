/*
 * Click handler that empties the reply input field on the reply screen.
 */
package com.gardato.mcblocker;

import android.view.View;

class ClearReplyListener implements View.OnClickListener {

	final ReplyActivity activity;
	
	ClearReplyListener(ReplyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {

		activity.replyInput.setText("");
	}
}
