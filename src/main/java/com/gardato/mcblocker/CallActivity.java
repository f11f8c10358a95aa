/*
 * Shows the log of blocked calls in a paged list with a long-press action menu. onCreate builds
 * the views and the shared menu dialog, gets the CallBlockDao and starts firstPageLoader;
 * nextPageLoader and the scroll listener are there for later pages. queryCalls turns one page of
 * DAO rows into MessageEntry objects in reverse cursor order. listAdapter and callCount are
 * static, so they outlive any single activity instance. onDestroy closes the DAO and unregisters
 * dataSetObserver only when observerRegistered says it was added.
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

import com.gardato.mcblocker.dialog.MenuDialog;
import com.gardato.mcblocker.data.store.CallBlockDao;
import com.gardato.mcblocker.model.MessageEntry;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.ui.CallLogAdapter;

import java.util.ArrayList;

public class CallActivity extends BaseActivity {
	/**
	 * Static, so it is shared across activity instances and survives after this one is destroyed.
	 */
	public static CallLogAdapter listAdapter = null;
	Context context = null;
	TextView titleView = null;
	ListView callList = null;
	View loadingView = null;
	public static int callCount = 0;
	MessageEntry currentRecord = null;
	MenuDialog itemMenuDialog = null;
	String blockTitle = null;
	String unknownNumberLabel = null;
	CallBlockDao callStore = null;
	/**
	 * Records whether dataSetObserver was added to listAdapter, so onDestroy only tries to remove
	 * an observer that was registered.
	 */
	boolean observerRegistered = false;
	boolean loaded = false;

	private AdapterView.OnItemClickListener itemClickListener = new CallItemClickListener(
			this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new CallItemLongClickListener(
			this);
	private AbsListView.OnScrollListener scrollListener = new CallScrollListener(
			this);
	private View.OnClickListener menuClickListener = new CallActionClickListener(
			this);

	private void initViews() {
		titleView = (TextView) findViewById(R.id.textView_call_title);
		callList = (ListView) findViewById(R.id.listView_call);
		loadingView = findViewById(R.id.linearLayout_control_data_loading);

		callList.setOnItemClickListener(itemClickListener);
		callList.setOnItemLongClickListener(itemLongClickListener);
		callList.setOnScrollListener(scrollListener);

		unknownNumberLabel = getResources().getString(
				R.string.phone_number_unknow);
		blockTitle = getResources().getString(R.string.call_block_title);
		titleView.setText(blockTitle);

		// The loading indicator starts hidden.
		loadingView.setVisibility(View.GONE);

		View dialogMenu = LayoutInflater.from(context).inflate(
				R.layout.smscall_item_menu_dialog, null);
		dialogMenu.findViewById(R.id.textView_delete).setOnClickListener(
				menuClickListener);
		dialogMenu.findViewById(R.id.textView_delete_all).setOnClickListener(
				menuClickListener);
		dialogMenu.findViewById(R.id.textView_report_number)
				.setOnClickListener(menuClickListener);
		dialogMenu.findViewById(R.id.textView_add_to_black_list)
				.setOnClickListener(menuClickListener);
		dialogMenu.findViewById(R.id.textView_add_to_white_list)
				.setOnClickListener(menuClickListener);
		dialogMenu.findViewById(R.id.textView_copy_number)
				.setOnClickListener(menuClickListener);

		// The recover-SMS entry and its divider are hidden because the rows in this list are
		// calls.
		dialogMenu.findViewById(R.id.imageView_divider).setVisibility(
				View.GONE);
		dialogMenu.findViewById(R.id.textView_recover_sms).setVisibility(
				View.GONE);

		itemMenuDialog = new MenuDialog(context);
		itemMenuDialog.addContent(dialogMenu);
	}

	private BackgroundTask<Integer, ArrayList<MessageEntry>> firstPageLoader = new CallLoadTask(
			this);
	BackgroundTask<Integer, ArrayList<MessageEntry>> nextPageLoader = new CallMoreLoadTask(
			this);
	DataSetObserver dataSetObserver = new CallCountObserver(
			this);

	/**
	 * Pages through the DAO with queryPage and copies the id, origin, name, receive_time and area
	 * columns into MessageEntry objects. A null cursor gives an empty list. The rows are walked
	 * backwards, so a cursor holding A, B, C returns the list C, B, A.
	 */
	final ArrayList<MessageEntry> queryCalls(int offset, int pageSize) {
		Cursor callLogCursor = callStore.queryPage(offset, pageSize);
		ArrayList<MessageEntry> records = new ArrayList<MessageEntry>();
		if (callLogCursor != null) {
			// Moving to position getCount, one past the last row, makes the first moveToPrevious
			// land on the last row.
			callLogCursor.moveToPosition(callLogCursor.getCount());
			while (callLogCursor.moveToPrevious()) {
				MessageEntry msgEntry = new MessageEntry();
				msgEntry.id = callLogCursor.getLong(callLogCursor
						.getColumnIndex("id"));
				msgEntry.sender = callLogCursor.getString(callLogCursor
						.getColumnIndex("origin"));
				msgEntry.name = callLogCursor.getString(callLogCursor
						.getColumnIndex("name"));
				msgEntry.receiveTime = callLogCursor.getLong(callLogCursor
						.getColumnIndex("receive_time"));

				msgEntry.area = callLogCursor.getString(callLogCursor
						.getColumnIndex("area"));

				records.add(msgEntry);
			}
			// The cursor is closed here, so callers receive only plain objects.
			callLogCursor.close();
		}

		return records;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.call);

		initViews();

		callStore = CallBlockDao.getInstance(context);

		// Starts the first page load with the arguments 0 and 20.
		firstPageLoader.execute(0, 20);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Null-checked because onCreate may not have reached the DAO lookup.
		if (callStore != null) {
			callStore.closeDatabase();
		}

		if (listAdapter != null) {
			if (observerRegistered) {
				// unregisterDataSetObserver throws if the observer is not registered with this
				// adapter, so any failure is caught and only printed.
				try {
					listAdapter.unregisterDataSetObserver(dataSetObserver);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
