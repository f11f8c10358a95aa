/*
 * Configures blocking by phone number area. initViews reads four area switches from AreaSettings,
 * shares that array with BlockManager, mirrors it into four checkboxes and wires click, checked,
 * touch and gesture listeners. onCreate then starts BlockByAreaLoadTask, which is typed to yield
 * ArrayList<BlockArea>. showMenu builds a per-area delete menu, and an area list returned from
 * another screen is passed to BlockByAreaFilterTask.
 */
package com.gardato.mcblocker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.gardato.mcblocker.area.AreaSettings;
import com.gardato.mcblocker.area.BlockArea;
import com.gardato.mcblocker.area.BlockAreaAdapter;
import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.dialog.MenuDialog;
import com.gardato.mcblocker.task.BackgroundTask;

import java.util.ArrayList;

/**
 * 归属地过滤配置界面
 */
public class BlockByAreaActivity extends BaseActivity {
	Context context;

	// 返回按钮
	private LinearLayout backButton;

	// flipper用于绑定触摸事件，手势触摸事件
	ViewFlipper flipper;

	private ScrollView scrollView;
	// 归属地过滤开关
	private TextView controlView;

	// 归属地过滤开关控制
	CheckBox inModeCheck;

	CheckBox outModeCheck;

	private CheckBox callCheck;

	private CheckBox smsCheck;

	// 归属地过滤列表入口
	private TextView listTextView;

	// 归属地过滤列表
	ListView listView;

	// 归属地列表添加
	private Button addButton;

	// 手势触摸事件检测
	GestureDetector gestureDetector;

	// 归属地Adpater
	BlockAreaAdapter areaAdapter;

	// 归属地列表
	ArrayList<BlockArea> areaBlocks;

	/**
	 * Index 0 drives the in-mode box, 1 the out-mode box, 2 SMS and 3 call; only the value 1
	 * counts as checked.
	 */
	int[] areaSwitches;

	private View.OnClickListener clickListener = new BlockByAreaClickListener(this);
	private CompoundButton.OnCheckedChangeListener checkedListener = new BlockByAreaCheckedListener(this);
	private View.OnTouchListener touchListener = new BlockByAreaTouchListener(this);
	private GestureDetector.OnGestureListener gestureListener = new BlockByAreaGestureListener(this);

	/**
	 * 加载任务
	 */
	BackgroundTask<Integer, ArrayList<BlockArea>> loadTask = new BlockByAreaLoadTask(
			this);
	/**
	 * 过滤任务
	 */
	private BackgroundTask<ArrayList<BlockArea>, ArrayList<BlockArea>> filterTask = new BlockByAreaFilterTask(
			this);

	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.button_back);
		flipper = (ViewFlipper) findViewById(R.id.viewFlipper_area);

		controlView = (TextView) findViewById(R.id.textView_area_block_control);
		scrollView = (ScrollView) findViewById(R.id.scrollView_area);
		inModeCheck = (CheckBox) findViewById(R.id.checkBox_area_block_mode_in);
		outModeCheck = (CheckBox) findViewById(R.id.checkBox_area_block_mode_out);
		callCheck = (CheckBox) findViewById(R.id.checkBox_area_block_call);
		smsCheck = (CheckBox) findViewById(R.id.checkBox_area_block_sms);
		listTextView = (TextView) findViewById(R.id.textView_area_block_list);
		listView = (ListView) findViewById(R.id.listView_area_block);
		addButton = (Button) findViewById(R.id.button_area_block_add);

		areaSwitches = AreaSettings.getLevels();
		// The checked listener writes into BlockManager.areaSwitches, which stays null until the
		// blocking engine has loaded it, so the screen hands the engine its own array.
		BlockManager.areaSwitches = areaSwitches;

		// The boxes are set before their listener is attached, so loading the stored state does
		// not fire BlockByAreaCheckedListener.
		inModeCheck.setChecked(areaSwitches[0] == 1);
		outModeCheck.setChecked(areaSwitches[1] == 1);
		smsCheck.setChecked(areaSwitches[2] == 1);
		callCheck.setChecked(areaSwitches[3] == 1);

		backButton.setOnClickListener(clickListener);
		controlView.setOnClickListener(clickListener);
		listTextView.setOnClickListener(clickListener);
		addButton.setOnClickListener(clickListener);

		inModeCheck.setOnCheckedChangeListener(checkedListener);
		outModeCheck.setOnCheckedChangeListener(checkedListener);
		callCheck.setOnCheckedChangeListener(checkedListener);
		smsCheck.setOnCheckedChangeListener(checkedListener);

		// 手势检测
		flipper.setLongClickable(true);
		// Uses context, which onCreate sets before initViews. The flipper is made long-clickable
		// just above so it keeps receiving the rest of each touch sequence that the detector
		// needs.
		gestureDetector = new GestureDetector(context, gestureListener);

		flipper.setOnTouchListener(touchListener);

		// Touches that start inside the list or the scroll view reach the same listener as the
		// flipper.
		listView.setOnTouchListener(touchListener);
		scrollView.setOnTouchListener(touchListener);

		listView.setOnItemLongClickListener(new BlockByAreaItemLongClickListener(this));
	}

	final void showMenu(BlockArea area) {
		// A null area shows nothing; otherwise a fresh menu view and MenuDialog are built on every
		// call, titled with the area name.
		if (area != null) {
			View menuView = LayoutInflater.from(context).inflate(
					R.layout.block_area_list_menu, null);
			TextView deleteText = (TextView) menuView
					.findViewById(R.id.textView_delete);
			TextView deleteAllText = (TextView) menuView
					.findViewById(R.id.textView_delete_all);
			MenuDialog menu = new MenuDialog(context);
			menu.setTitle(area.name);
			menu.addContent(menuView);

			// The single-delete listener gets the dialog and the area, while delete-all gets only
			// the dialog.
			deleteText.setOnClickListener(new BlockByAreaDeleteListener(this,
					menu, area));
			deleteAllText.setOnClickListener(new BlockByAreaDeleteAllListener(
					this, menu));
			menu.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.block_by_area);
		initViews();
		// Loading starts only after initViews has set up the views and switches.
		this.loadTask.execute(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 0 that carries data is used; its "list" extra
		// is cast unchecked to ArrayList<BlockArea> and handed to the filter task.
		if (resultCode == RESULT_OK && requestCode == 0 && data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<BlockArea> list = (ArrayList<BlockArea>) data.getSerializableExtra("list");
			this.filterTask.execute(list);
		} 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
