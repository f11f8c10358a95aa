/*
 * Lets the user choose a maximum number of automatic replies from a spinner, preselecting the
 * stored AppSettings value and then handing changes to AutoReplyTimesItemSelectedListener.
 */
package com.gardato.mcblocker;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.gardato.mcblocker.blocking.AppSettings;

/**
 * 回复次数设置界面
 */
public class AutoReplyTimesActivity extends BaseActivity{
	
	private Context context;
	
	private LinearLayout backButton = null;
	
	//回复次数选择
	private Spinner timesSpinner = null;
	
	/**
	 * A value's index here is the spinner position it selects.
	 */
	int[] timesOptions = new int[]{1,3,5,8,10,0};
	
	private void initViews(){
		timesSpinner = (Spinner)findViewById(R.id.spinner_reply_times);
		backButton = (LinearLayout)findViewById(R.id.button_back);
		backButton.setOnClickListener(new AutoReplyTimesBackClickListener(this));
		
		int currentTimes = AppSettings.getMaxReplyTimes();
		int i = 0;
		for(i = 0; i < timesOptions.length; i++){
			if(timesOptions[i] == currentTimes){
				break;
			}
		}
		// Unknown stored values fall back to position 0; e.g. a stored 5 gives i = 2, while a
		// stored 7 runs i to 6 and resets it to 0.
		if(i >= timesOptions.length){
			i = 0;
		}
		timesSpinner.setSelection(i);
		
		timesSpinner.setOnItemSelectedListener(new AutoReplyTimesItemSelectedListener(this));
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		setContentView(R.layout.auto_reply_times);
		
		initViews();
		
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
}
