/*
 * Manages the list of auto-reply SMS texts. initViews binds the list, edit box and add button,
 * attaches separate listener classes for back, item click, long click, list touch and add, and
 * builds one reusable modify/delete MenuDialog. onCreate then obtains the AutoReplyDao singleton
 * and starts AutoReplySmsLoadTask, which is typed to yield ArrayList<BlockEntry>. onDestroy closes
 * the DAO's database.
 */
package com.gardato.mcblocker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardato.mcblocker.data.store.AutoReplyDao;
import com.gardato.mcblocker.dialog.AlertDialog2;
import com.gardato.mcblocker.dialog.MenuDialog;
import com.gardato.mcblocker.model.BlockEntry;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.ui.AutoReplyAdapter;

import java.util.ArrayList;

public class AutoReplySmsActivity extends BaseActivity {

	Context context = null;
	
	private RelativeLayout rootLayout;
	
	//短信列表视图
	ListView listView = null;
	
	//编辑
	EditText editText = null;
	
	private Button addButton = null;
	
	//短信数据库列表
	ArrayList<BlockEntry> replyItems = null;
	
	//短信数据库适配器
	AutoReplyAdapter replyAdapter = null;
	
	//自动回复数据库相关服务类
	AutoReplyDao replyManager = null;
	
	//编辑菜单
	MenuDialog menuDialog = null;
	
	//当前选择的回复条目
	BlockEntry replyItem;

	AlertDialog2 editDialog = null;
	
	//返回按钮
	private LinearLayout backButton = null;
	
	/**
	 * 加载数据任务
	 */
	private BackgroundTask<Void,ArrayList<BlockEntry>> loadTask = new AutoReplySmsLoadTask(this);
	
	private void initViews(){
		listView = (ListView)findViewById(R.id.listView_auto_reply);
		editText = (EditText)findViewById(R.id.editText_auto_reply);
		addButton = (Button)findViewById(R.id.button_auto_reply_add);
		backButton = (LinearLayout)findViewById(R.id.button_back);
		rootLayout = (RelativeLayout)findViewById(R.id.relativeLayout_auto_reply_main);
		
		backButton.setOnClickListener(new AutoReplySmsBackClickListener(this));
		listView.setOnItemClickListener(new AutoReplySmsItemClickListener(this));
		listView.setOnItemLongClickListener(new AutoReplySmsItemLongClickListener(this));
		listView.setOnTouchListener(new AutoReplySmsTouchListener(this));
		addButton.setOnClickListener(new AutoReplySmsAddClickListener(this));
		
		initMenuDialog();
	}
	
	private void initMenuDialog(){
		// Uses context, so onCreate must set context before initViews.
		View menuView = LayoutInflater.from(context).inflate(R.layout.item_menu_dialog,null);
		TextView modifyText = (TextView)menuView.findViewById(R.id.textView_modify);	
		TextView deleteText = (TextView)menuView.findViewById(R.id.textView_delete);

		// The dialog is built once here and reused, and the modify and delete texts share a single
		// AutoReplySmsEditClickListener.
		menuDialog = new MenuDialog(context);
		menuDialog.addContent(menuView);

		AutoReplySmsEditClickListener listener = new AutoReplySmsEditClickListener(this);
		modifyText.setOnClickListener(listener);
		deleteText.setOnClickListener(listener);
	}
	
	final void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 

		// The keyboard is hidden only when the window's soft input mode is not
		// SOFT_INPUT_STATE_HIDDEN, using the list view's window token.
		if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){  
			 imm.hideSoftInputFromWindow(listView.getWindowToken(), 0); //强制隐藏键盘   
		}   
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_reply);
		context = this;
	
		initViews();
		// The DAO is fetched after the views are bound and before the load task starts, so it is
		// set before loading begins.
		this.replyManager = AutoReplyDao.getInstance(context);
		
		loadTask.execute();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Closes the database of the shared DAO instance returned by getInstance.
		this.replyManager.closeDatabase();
	}
	
	
	
	
}
