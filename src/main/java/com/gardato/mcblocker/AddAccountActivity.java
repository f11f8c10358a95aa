/*
 * Screen for adding or editing a call or SMS list entry. onCreate turns the intent action into
 * mode and reads type from the intent. initViews then wires separate listener classes to the
 * buttons, radio group, root touch and checkbox, and sets visibility from type and mode. In modify
 * mode fillItem copies the CallEntry passed in the intent into the fields. An ad is shown in the
 * ad container and released again in onDestroy.
 */
package com.gardato.mcblocker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardato.mcblocker.ad.AdManager;
import com.gardato.mcblocker.model.CallEntry;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddAccountActivity extends BaseActivity {

	Context context = null;
	private Button confirmButton;
	private Button cancelButton;
	RelativeLayout rootLayout;
	EditText phoneNumberEdit;
	EditText nameEdit;
	private CheckBox moveListCheckBox;
	RadioGroup actionGroup;
	TextView hintView;
	
	
	/**
	 * Holds 1 for the add action, 2 for modify, or -1 when the intent action is missing or
	 * unrecognised, so only 2 takes the edit path.
	 */
	int mode;
	long itemId;
	int type = 1;
	int modifyType = 2;  	//修改模式
	int targetType = 0;
	CallEntry item = null;
	
	AdManager adManager = null;
	
	private View.OnClickListener clickListener = new AddAccountClickListener(this);

	private RadioGroup.OnCheckedChangeListener checkedListener = new AddAccountRadioListener(
			this);

	private void initAd() {
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.adcontainer);
		adManager = new AdManager(this);
		adManager.showAd(adContainer);
	}

	/**
	 * 检查手机号是否正确
	 * 
	 * @param tel
	 * @return
	 */
	final boolean isPhoneNumber(String tel) {
		// Whole-string match: any number of leading plus signs, 3 to 20 digits, then at most one
		// asterisk; e.g. "+123*" and "12345" pass, while "12" and "12a3" fail.
		String telRegex = "\\+*\\d{3,20}\\*{0,1}";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(tel);
		return m.matches();
	}

	private void initViews() {
		this.rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout_add_account);
		phoneNumberEdit = (EditText) findViewById(R.id.editText_phone_number);
		nameEdit = (EditText) findViewById(R.id.editText_name);
		confirmButton = (Button) findViewById(R.id.button_comfirm);
		cancelButton = (Button) findViewById(R.id.button_cancel);
		this.moveListCheckBox = (CheckBox) findViewById(R.id.checkBox_moveList);
		hintView = (TextView) findViewById(R.id.textView3);
		actionGroup = (RadioGroup) findViewById(R.id.radioGroup1);

		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		actionGroup.setOnCheckedChangeListener(checkedListener);

		this.rootLayout.setOnTouchListener(new AddAccountTouchListener(this));
		this.moveListCheckBox.setOnCheckedChangeListener(new AccountTypeToggleListener(this));
		
		// Type 0 hides the hint and the action radio group, so that choice is offered only for
		// other types.
		if(type == 0){
			hintView.setVisibility(View.GONE);
			actionGroup.setVisibility(View.GONE);
		}
		
		// Only in modify mode is the move checkbox shown and the fields prefilled; its text offers
		// the black list for type 0 and the white list otherwise.
		if(this.mode == this.modifyType){
			this.moveListCheckBox.setVisibility(View.VISIBLE);
			if(type == 0){
				this.moveListCheckBox.setText(R.string.move_to_black_list);
			} else {
				this.moveListCheckBox.setText(R.string.move_to_white_list);
			}
			fillItem();
		}
	}

	/**
	 * 解析界面地Action
	 * 
	 * @return Action对应的mode
	 */
	private int parseAction() {
		int result = -1;
		String action = getIntent().getAction();
		if (action != null) {
			if (action.equals("com.gardato.mcblocker.add_item")) {
				result = 1;
			} else if (action.equals("com.gardato.mcblocker.modify_item")) {
				result = 2;
			}
		}

		return result;
	}
	
	
	/**
	 * 填充对应的选项
	 */
	private void fillItem(){
		int id;
		// Expects the intent to carry a CallEntry under "item"; its id is kept in itemId.
		item = (CallEntry)getIntent().getSerializableExtra("item");
		itemId = item.id;
		
		nameEdit.setText(item.name);
		phoneNumberEdit.setText(item.number);
		
		// An action of 0 selects SMS, 1 selects call, and any other value selects both.
		switch(item.action){
			case 0:
				id = R.id.radio_sms;
				break;
			case 1:
				id = R.id.radio_call;
				break;
			default: 
				id = R.id.radio_smscall;
		}
		actionGroup.check(id);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.add_account);

		// Mode and type must be set before initViews, which branches on both.
		mode = parseAction();
		// Type falls back to 1 when the intent has no "type" extra.
		type = getIntent().getIntExtra("type", 1);
		//将原始的type记录保存
		this.targetType = type;
		initViews();
		// Runs after setContentView because it looks up the ad container in that layout; onDestroy
		// relies on the adManager set here.
		initAd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adManager.onDestroy();
	}
}
