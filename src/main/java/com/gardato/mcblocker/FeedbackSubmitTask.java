/*
 * Posts feedback in the background and reports the server's reply. A reply of "0" counts as
 * success and closes the feedback screen, "1" shows the rejected toast, and any other text is
 * toasted as it stands.
 */
package com.gardato.mcblocker;

import android.widget.Toast;

import com.gardato.mcblocker.blocking.HttpHelper;
import com.gardato.mcblocker.net.NetResult;
import com.gardato.mcblocker.task.BackgroundTask;

class FeedbackSubmitTask extends BackgroundTask<String,String> {
	
	final FeedbackActivity activity;

	FeedbackSubmitTask(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		// The params come from FeedbackSubmitClickListener in the order URL, contact, feedback
		// text.
		NetResult result = HttpHelper.postFeedback(params[0], params[1], params[2]);
		if (!result.success) { 
			this.errorMessage = NetResult.connectFailedMessage;
		}
		// The message is returned even on failure. The error message is shown only when the
		// result is null.
		return result.message;
	}

	@Override
	protected void onResult(String result) {
		if (result!=null) {
			if (result.equals("0")) {
				Toast.makeText(this.activity.context, R.string.software_feedback_submit_ok, Toast.LENGTH_SHORT).show();
				activity.finish();
			} else if (result.equals("1")) {
				Toast.makeText(this.activity.context, R.string.software_feedback_submit_failed, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this.activity.context, result, Toast.LENGTH_SHORT).show();
			}
		} else {
			if (this.errorMessage!=null) {
				Toast.makeText(this.activity.context, this.errorMessage, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
