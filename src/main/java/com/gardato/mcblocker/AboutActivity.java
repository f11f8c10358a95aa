/*
 * Builds the about screen: onCreate inflates the layout, then initViews looks up the views, fills
 * the name text with the software name from resources, a space and FileUtils.getVersionName(), and
 * hands the back button to AboutBackClickListener.
 */
package com.gardato.mcblocker;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardato.mcblocker.blocking.FileUtils;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {

	// 返回按钮
	private LinearLayout backButton = null;

	// 版本
	private TextView versionTextView = null;

	// 软件，作者名
	private TextView nameTextView = null;

	/**
	 * 初始化子组件
	 */
	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.button_back);
		versionTextView = (TextView) findViewById(R.id.textView_version);
		nameTextView = (TextView) findViewById(R.id.textView_name);
		String version = FileUtils.getVersionName();
		String softwareName = getResources().getString(R.string.software_name);

		nameTextView.setText(softwareName + " " + version);

		// 返回按钮
		backButton.setOnClickListener(new AboutBackClickListener(this));
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		setContentView(R.layout.about);

		// Runs after setContentView because findViewById only finds views in the inflated layout.
		initViews();
	}
}
