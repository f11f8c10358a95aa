/*
 * Lets the user pick areas from an expandable list. onCreate inflates the layout, wires one shared
 * click listener to the back, confirm and cancel buttons plus a group-expand listener, then starts
 * AreaLoadTask, which is typed to produce an ArrayList<AreaItem>.
 */
package com.gardato.mcblocker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.gardato.mcblocker.area.AreaExpandableAdapter;
import com.gardato.mcblocker.area.AreaItem;
import com.gardato.mcblocker.task.BackgroundTask;

import java.util.ArrayList;

/**
 * 黑名单归属地选择界面
 */
public class AreaSelectActivity extends BaseActivity {
	Context context;

	private LinearLayout backButton;

	private Button confirmButton;

	private Button cancelButton;

	// 归属地选择
	ExpandableListView areaList;

	// 归属地选择Adapter
	AreaExpandableAdapter adapter;

	// 归属地列表
	ArrayList<AreaItem> areas;

	private View.OnClickListener clickListener = new AreaSelectClickListener(this);

	/**
	 * 加载列表任务
	 */
	private BackgroundTask<Void, ArrayList<AreaItem>> loadTask = new AreaLoadTask(
			this);

	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.button_back);
		confirmButton = (Button) findViewById(R.id.button_comfirm);
		cancelButton = (Button) findViewById(R.id.button_cancel);
		areaList = (ExpandableListView) findViewById(R.id.expandableListView_area_select);

		backButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);

		areaList.setOnGroupExpandListener(new AreaGroupExpandListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.area_list_select);

		initViews();

		// Started only after initViews, so every view field is already set when the task begins.
		loadTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is not assigned in this class, so it may still be null when the screen
		// closes; release is called only once one exists.
		if (adapter != null) {
			adapter.release();
		}
	}
}
