/*
 * Contact screen whose details come from a background task. onCreate inflates the layout and finds
 * the four contact text views and the back button. It hooks the email and website views to a
 * shared click listener and the back button to CloseClickListener, then runs loadContactTask.
 * onDestroy cancels progressDialog if one is set and clears the field.
 */
package com.gardato.mcblocker;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardato.mcblocker.task.BackgroundTask;

public class ContactUsActivity extends BaseActivity {

	Context context = null;
	TextView qqView = null;
	TextView skypeView = null;
	TextView emailView = null;
	TextView websiteView = null;
	private LinearLayout backButton = null;

	/**
	 * Start out null; nothing in this class assigns them.
	 */
	String websiteUrl = null;
	String emailAddress = null;

	/**
	 * Never created in this class; onDestroy only cancels it when it is non-null.
	 */
	ProgressDialog progressDialog = null;

	private View.OnClickListener clickListener = new ContactUsClickListener(
			this);

	private void initViews() {
		qqView = (TextView) findViewById(R.id.textView_contact_qq);
		skypeView = (TextView) findViewById(R.id.textView_contact_skype);
		emailView = (TextView) findViewById(R.id.textView_contact_email);
		websiteView = (TextView) findViewById(R.id.textView_contact_website);
		backButton = (LinearLayout) findViewById(R.id.button_back);

		backButton.setOnClickListener(new CloseClickListener(
				this));
		// The email and website views share one listener, so it has to branch on the clicked view.
		emailView.setOnClickListener(clickListener);
		websiteView.setOnClickListener(clickListener);
	}

	private BackgroundTask<Void, String> loadContactTask = new ContactInfoLoader(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.contact_us);
		initViews();

		loadContactTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}
}
