/*
 * Screen about the version without ads, with a back button, a get-contacts button and a
 * purchase-link text. All three views share one GetNoAdVersionClickListener, which has to branch
 * on the clicked view. onDestroy only calls the superclass.
 */
package com.gardato.mcblocker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GetNoAdVersionActivity extends BaseActivity {
	Context context = null;

	private LinearLayout backButton = null;
	private Button getContactsButton = null;
	TextView buyUrlView = null;

	/**
	 * Built when the activity is constructed; initViews attaches this single instance to all three
	 * views.
	 */
	private View.OnClickListener clickListener = new GetNoAdVersionClickListener(
			this);

	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.button_back);
		getContactsButton = (Button) findViewById(R.id.button_get_contacts);
		buyUrlView = (TextView) findViewById(R.id.textView_no_ad_version_buy_url);

		backButton.setOnClickListener(clickListener);
		getContactsButton.setOnClickListener(clickListener);
		buyUrlView.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.help_no_ad_version);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
