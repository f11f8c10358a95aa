/*
 * Settings hub for automatic replies. initViews binds the back button, the SMS, times and
 * number-filter entries and an action radio group, with every entry sharing
 * AutoReplySettingClickListener. The radio group is first set from the stored AppSettings action
 * and only then given AutoReplyActionCheckListener.
 */
package com.gardato.mcblocker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.gardato.mcblocker.blocking.AppSettings;

/**
 * 自动回复设置界面
 */
public class AutoReplySettingActivity extends BaseActivity{

	Context context;
	
	private LinearLayout backButton;
	
	// 设置回复短信入口
	private LinearLayout smsLayout;
	
	// 设置回复次数入口
	private LinearLayout timesLayout;
	
	//设置号码过滤入口
	private LinearLayout numberFilterLayout;
	
	// 回复版动作分类选择
	private RadioGroup actionGroup;
	
	private View.OnClickListener clickListener = new AutoReplySettingClickListener(this);

	private RadioGroup.OnCheckedChangeListener checkedListener = new AutoReplyActionCheckListener(this);
	

	
	private void initViews(){
		backButton = (LinearLayout)findViewById(R.id.button_back);
		smsLayout = (LinearLayout)findViewById(R.id.linearLayout_auot_reply_set_sms);
		timesLayout = (LinearLayout)findViewById(R.id.linearLayout_auot_reply_set_times);
		numberFilterLayout = (LinearLayout)findViewById(R.id.linearLayout_auot_reply_set_number_filter);
		actionGroup = (RadioGroup)findViewById(R.id.radioGroup_auto_reply_action);
		
		// Called before the change listener is attached, so selecting the stored value does not
		// reach AutoReplyActionCheckListener.
		checkCurrentAction();
		
		backButton.setOnClickListener(clickListener);
		smsLayout.setOnClickListener(clickListener);
		timesLayout.setOnClickListener(clickListener);
		numberFilterLayout.setOnClickListener(clickListener);
		
		actionGroup.setOnCheckedChangeListener(checkedListener);
	}
	
	private void checkCurrentAction(){
		int action = AppSettings.getAutoReplyAction();
		// Stored action 0 maps to SMS and call, 1 to call, 2 to SMS and 3 to none; any other value
		// leaves no button checked.
		switch(action){
		case 0:
			actionGroup.check(R.id.radio_auto_reply_action_sms_call);
			break;
		case 1:
			actionGroup.check(R.id.radio_auto_reply_action_call);
			break;
		case 2:
			actionGroup.check(R.id.radio_auto_reply_action_sms);
			break;
		case 3:
			actionGroup.check(R.id.radio_auto_reply_action_none);
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		context = this;
		setContentView(R.layout.auto_reply_setting);
		
		initViews();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
}
