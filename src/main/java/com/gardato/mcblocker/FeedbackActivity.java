/*
 * Feedback form with an info field and a contact field. initViews wires the submit button to
 * FeedbackSubmitClickListener, touches on the scroll view to FeedbackTouchListener and the back
 * button to its own listener. submitTask is package-visible and is not executed anywhere in this
 * class.
 */
package com.gardato.mcblocker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.gardato.mcblocker.task.BackgroundTask;

public class FeedbackActivity extends BaseActivity {
	Context context = null;
	EditText feedbackInfoEdit = null;
	EditText contactEdit = null;
	private Button submitButton = null;
	private ScrollView scrollView = null;
	private LinearLayout backButton = null;

	private View.OnClickListener submitClickListener = new FeedbackSubmitClickListener(
			this);

	/**
	 * Registered on the whole scroll view, so it receives touches anywhere in the form area.
	 */
	private View.OnTouchListener touchListener = new FeedbackTouchListener(
			this);

	private void initViews() {
		feedbackInfoEdit = (EditText) findViewById(R.id.editText_feedback_info);
		contactEdit = (EditText) findViewById(R.id.editText_contact);
		submitButton = (Button) findViewById(R.id.button_submit);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		backButton = (LinearLayout) findViewById(R.id.button_back);

		submitButton.setOnClickListener(submitClickListener);
		scrollView.setOnTouchListener(touchListener);
		backButton.setOnClickListener(new FeedbackBackClickListener(
				this));
	}

	/**
	 * Takes String parameters and yields a String result; a task instance like this can be
	 * executed only once.
	 */
	BackgroundTask<String, String> submitTask = new FeedbackSubmitTask(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.feedback);
		initViews();
	}
}
