/*
 * FAQ screen whose text views are filled by a background load. onCreate sets the layout, wires the
 * back button and runs loadFaqTask. uiHandler is a FaqHandler tied to this activity. onDestroy
 * cancels and clears progressDialog when it is present.
 */
package com.gardato.mcblocker;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardato.mcblocker.task.BackgroundTask;

public class FaqActivity extends BaseActivity {
	Context context = null;
	private LinearLayout backButton = null;
	TextView faqView = null;
	TextView faqTipView = null;
	ProgressDialog progressDialog = null;

	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.button_back);
		faqTipView = (TextView) findViewById(R.id.textView_faq_tip);
		faqView = (TextView) findViewById(R.id.textView_faq);

		backButton.setOnClickListener(new FaqBackClickListener(this));
	}

	private BackgroundTask<String, String> loadFaqTask = new FaqLoadTask(
			this);

	/**
	 * Created during construction on the main thread, so this handler is bound to the main looper.
	 */
	Handler uiHandler = new FaqHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.faq);
		initViews();
		loadFaqTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null-checked because the dialog is not created in this class; the field is cleared after
		// cancelling.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}
}
