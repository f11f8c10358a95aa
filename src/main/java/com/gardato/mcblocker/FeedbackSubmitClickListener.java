/*
 * Validates the feedback form when submit is pressed, then hands the URL, contact and feedback
 * text to the activity's submit task, which performs the upload in the background. Empty feedback
 * or no network gives a toast instead of a submission, and the keyboard is hidden on the paths
 * that leave the form.
 */
package com.gardato.mcblocker;

import android.view.View;
import android.widget.Toast;

import com.gardato.mcblocker.net.NetResult;
import com.gardato.mcblocker.net.NetworkUtil;
import com.gardato.mcblocker.net.Server;
import com.gardato.mcblocker.util.Utils;

/**
 * 提交反馈信息的按钮点击事件监听器
 */
class FeedbackSubmitClickListener implements View.OnClickListener {
	
	final FeedbackActivity activity;

	FeedbackSubmitClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_submit: // 提交反馈信息
				String feedback_info = this.activity.feedbackInfoEdit.getText().toString();
				String contact = this.activity.contactEdit.getText().toString();
				if (contact==null) {
					contact = "";
				}
				
				// Only the feedback text is required; a missing contact is sent as an empty
				// string.
				if (feedback_info==null || feedback_info.length()==0) {
					Utils.hideKeyboard(this.activity, this.activity.contactEdit);
					Toast.makeText(this.activity.context, R.string.software_feedback_no_content, Toast.LENGTH_SHORT).show();
				} else if (NetworkUtil.getNetworkType(this.activity.context)!=-1) { // submit the feedback
					String feedbackUrl = Server.getInstance().getFeedbackURL();
					String[] params = {feedbackUrl, contact, feedback_info};
					// The parameter order matters: FeedbackSubmitTask reads index 0 as the URL, 1
					// as the contact and 2 as the feedback text.
					this.activity.submitTask.execute(params);
					Utils.hideKeyboard(this.activity, this.activity.contactEdit);
				} else { // network not available
					Toast.makeText(this.activity.context, NetResult.networkUnavailableMessage, Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
}
