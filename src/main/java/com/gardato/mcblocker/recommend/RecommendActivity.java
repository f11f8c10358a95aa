/*
 * Shows a recommended app in a window centred on screen: onCreate inflates the layout, sizes the
 * window to full width and content height, then binds the views. The Recommendation passed under
 * the "recommend" extra fills the title and description. It is also kept in a field, which
 * RecommendClickListener reads when the download button is tapped.
 */
package com.gardato.mcblocker.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.gardato.mcblocker.BaseActivity;
import com.gardato.mcblocker.R;

import java.io.Serializable;

public class RecommendActivity extends BaseActivity {
	
	private TextView titleView;
	
	private TextView descriptionView;
	
	private Button downloadButton;
	
	private Button cancelButton;
	
	/**
	 * One listener serves both buttons and switches on the clicked view's id.
	 */
	private View.OnClickListener clickListener = new RecommendClickListener(this);
	
	Context context;
	
	/**
	 * Stays null when the intent carries no "recommend" extra; the download button then only
	 * closes the screen.
	 */
	Recommendation recommendation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.setContentView(R.layout.recommend);
		this.configureWindow();
		this.bindViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void configureWindow() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(params);
	}
	
	private void bindViews() {
		titleView = (TextView)findViewById(R.id.textView_recommend_title);
		descriptionView = (TextView)findViewById(R.id.textView_recommend_description);
		downloadButton = (Button)findViewById(R.id.button_recommend_download);
		cancelButton = (Button)findViewById(R.id.button_recommend_cancel);
		
		downloadButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		
		Intent intent = this.getIntent();
		if (intent != null) {
			Serializable obj = intent.getSerializableExtra("recommend");
			if (obj != null) {
				recommendation = (Recommendation)obj;
				// The recommend_title resource is a format string that takes the title first and
				// then the size, both as strings.
				String title = String.format(getResources().getString(R.string.recommend_title), 
						recommendation.title, recommendation.size);
				titleView.setText(title);
				
				descriptionView.setText(recommendation.description);
			}
		}
	}

}
