/*
 * Screen listing blocked text messages. onCreate builds the views and the item menu, opens the
 * shared SmsBlockDao, and starts the first page load of 20 rows from offset 0. The load, paging,
 * menu and count helpers each hold this activity and read its package-visible fields. The adapter
 * and the message count are static and shared with those helpers. onDestroy closes the database
 * and unregisters the count observer if one was registered.
 */
package com.gardato.mcblocker;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardato.mcblocker.data.store.SmsBlockDao;
import com.gardato.mcblocker.dialog.MenuDialog;
import com.gardato.mcblocker.model.ContactEntry;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.ui.SmsListAdapter;

import java.util.ArrayList;

public class SmsActivity extends BaseActivity {

	/**
	 * Set to this in onCreate, before initViews uses it to inflate the menu and build the dialog.
	 */
	Context context = null;
	TextView titleView = null;
	ListView smsList = null;
	
	// 正在加载数据的view
	View loadingView = null;
	
	ContactEntry currentSms = null;
	
	MenuDialog itemMenuDialog = null;
	
	// 标题
	String blockTitle = null;
	
	SmsBlockDao smsStore = null;
	
	// item点击监听器
	private AdapterView.OnItemClickListener itemClickListener = new SmsItemClickListener(this);
	
	// item长点击监听器
	private AdapterView.OnItemLongClickListener itemLongClickListener = new SmsItemLongClickListener(
			this);
	
	// 滚动监听器
	private AbsListView.OnScrollListener scrollListener = new SmsScrollListener(this);
	
	private View.OnClickListener clickListener = new SmsActionClickListener(this);
	
	/**
	 * Static and shared with the helpers, so it stays set after the activity is destroyed.
	 */
	public static SmsListAdapter smsAdapter = null;
	
	private BackgroundTask<Integer, ArrayList<ContactEntry>> smsLoadTask = new SmsLoadTask(this);
	
	/**
	 * Paging task that is package-visible so helpers can start it, while the first-page task stays
	 * private.
	 */
	BackgroundTask<Integer, ArrayList<ContactEntry>> nextPageLoader = new SmsLoadMoreTask(this);
	
	/**
	 * Guards the unregister call in onDestroy, so no observer is removed unless one was added.
	 */
	boolean observerRegistered = false;
	
	boolean loaded = false;
	
	public static int smsCount = 0;
	
	DataSetObserver dataSetObserver = new SmsCountObserver(this);
	
	/**
	 * 加载短信
	 */
	final ArrayList<ContactEntry> loadSms(int offset, int limit){
		// Returns an empty list rather than null when the query gives no cursor.
		ArrayList<ContactEntry> items = new ArrayList<ContactEntry>();
		Cursor cursor = smsStore.queryPage(offset, limit);
		if (cursor != null) {
			
			// 从最后一行倒序读取
			cursor.moveToPosition(cursor.getCount());
			while(cursor.moveToPrevious()) {
				ContactEntry smsItem = new ContactEntry();
				smsItem.id = cursor.getLong(cursor.getColumnIndex("id"));
				smsItem.sender = cursor.getString(cursor.getColumnIndex("origin"));
				smsItem.name = cursor.getString(cursor.getColumnIndex("name"));
				smsItem.body = cursor.getString(cursor.getColumnIndex("content"));
				smsItem.createTime = cursor.getLong(cursor.getColumnIndex("receive_time"));
				smsItem.area = cursor.getString(cursor.getColumnIndex("area"));
				items.add(smsItem);
			}
			cursor.close();
		}
		return items;
	}
	
	private void initViews(){
		titleView = (TextView) findViewById(R.id.textView_sms_title);
		smsList = (ListView) findViewById(R.id.listView_sms);
		loadingView = findViewById(R.id.linearLayout_control_data_loading);
		smsList.setOnItemClickListener(itemClickListener);
		smsList.setOnItemLongClickListener(itemLongClickListener);
		smsList.setOnScrollListener(scrollListener);
		blockTitle = getResources().getString(R.string.sms_block_title);
		titleView.setText(blockTitle);
		// The loading row starts hidden until paging shows it.
		loadingView.setVisibility(View.GONE);
		View menuItems = LayoutInflater.from(context).inflate(
				R.layout.smscall_item_menu_dialog, null);
		// All seven menu entries share clickListener.
		menuItems.findViewById(R.id.textView_delete).setOnClickListener(clickListener);
		menuItems.findViewById(R.id.textView_delete_all).setOnClickListener(clickListener);
		menuItems.findViewById(R.id.textView_recover_sms).setOnClickListener(clickListener);
		menuItems.findViewById(R.id.textView_report_number).setOnClickListener(clickListener);
		menuItems.findViewById(R.id.textView_add_to_black_list).setOnClickListener(clickListener);
		menuItems.findViewById(R.id.textView_add_to_white_list).setOnClickListener(clickListener);
		menuItems.findViewById(R.id.textView_copy_number).setOnClickListener(clickListener);
		itemMenuDialog = new MenuDialog(context);
		itemMenuDialog.addContent(menuItems);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.sms);
		initViews();
		// loadSms reads smsStore, so the store must be set before the first load runs.
		smsStore = SmsBlockDao.getInstance(context);
		smsLoadTask.execute(0, 20);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (smsStore != null) {
			smsStore.closeDatabase();
		}
		// The exception is caught and printed so teardown continues even if the observer was not
		// registered with this adapter.
		if (smsAdapter != null && observerRegistered) {
			try{
				smsAdapter.unregisterDataSetObserver(dataSetObserver);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
