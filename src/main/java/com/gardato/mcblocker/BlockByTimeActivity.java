/*
 * Shows and edits the list of time-based block settings. onCreate inflates the layout, wires the
 * back, add and save buttons and the list's touch handling through initViews, and fetches the
 * TimeBlockDao instance. It then shows a spinner dialog and runs loadTask in the background.
 * Leaving with the back key goes through confirmSaveAndExit, which asks before finishing only when
 * the adapter reports changes. onDestroy cancels the dialog and closes the DAO's database, so
 * onCreate must have fetched the DAO first.
 */
package com.gardato.mcblocker;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gardato.mcblocker.dialog.AlertDialog2;
import com.gardato.mcblocker.model.BlockSettings;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.data.store.TimeBlockDao;
import com.gardato.mcblocker.ui.BlockByTimeAdapter;

import java.util.ArrayList;

public class BlockByTimeActivity extends BaseActivity {
	/**
	 * Set to the activity itself in onCreate and used for inflating views and building dialogs; it
	 * is null until then.
	 */
	Context context = null;
	private LinearLayout backButton = null;
	private LinearLayout addButton = null;
	private LinearLayout saveButton = null;
	ListView blockTimeList = null;
	BlockByTimeAdapter timeAdapter = null;
	TimeBlockDao blockTimeStore = null;
	ArrayList<BlockSettings> blockTimes = null;
	ProgressDialog progressDialog = null;

	/**
	 * One listener instance serves all three buttons, so it has to tell them apart by the clicked
	 * view.
	 */
	private View.OnClickListener clickListener = new TimeButtonClickListener(this);

	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.button_back);
		addButton = (LinearLayout) findViewById(R.id.button_add);
		saveButton = (LinearLayout) findViewById(R.id.button_save);
		blockTimeList = (ListView) findViewById(R.id.listView_block_time);

		backButton.setOnClickListener(clickListener);
		addButton.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);

		// The tip layout is a list footer, so it appears after the last time entry and scrolls
		// with the list.
		View tipView = LayoutInflater.from(context).inflate(
				R.layout.block_by_time_tip, null);
		blockTimeList.addFooterView(tipView);
		tipView.setOnTouchListener(new TimeTouchListener(
				this));

		blockTimeList.setOnTouchListener(new HideKeyboardTouchListener(
				this));
	}

	private void showLoadingDialog() {
		String loading = getResources().getString(
				R.string.config_block_by_time_reading_config);

		// The dialog is built only once and reused, so later calls just show it again with the
		// same message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(false);
			progressDialog.setMessage(loading);
		}

		progressDialog.show();
	}

	/**
	 * Created while the activity is constructed, before any views exist; onCreate executes it only
	 * after initViews has run.
	 */
	private BackgroundTask<Void, ArrayList<BlockSettings>> loadTask = new TimeLoadTask(
			this);

	final void confirmSaveAndExit() {
		// Focus is cleared from the list before the modified check, so no row is still focused
		// when the check runs.
		blockTimeList.clearFocus();
		// A null adapter means nothing has been loaded yet, so the screen finishes without asking.
		if (timeAdapter != null && timeAdapter.hasModified()) {
			String title = context.getResources().getString(
					R.string.config_block_by_time_save_title);
			String mention = context.getResources().getString(
					R.string.config_block_by_time_save_mention);
			String yesText = context.getResources().getString(
					R.string.config_block_by_time_save_yes);
			String noText = context.getResources().getString(
					R.string.config_block_by_time_save_no);

			AlertDialog2 dialog = new AlertDialog2(context);
			dialog.setTitle(title);
			dialog.setMessage(mention);
			dialog.setConfirmText(yesText);
			dialog.setCancelText(noText);
			dialog
					.setListener(new TimeSaveConfirmCallback(
							this, dialog));
			dialog.show();
		} else {
			finish();
		}
	}

	/**
	 * The save and add tasks are package-visible so the listener and callback classes that take
	 * this activity can run them.
	 */
	BackgroundTask<Void, Boolean> saveTask = new TimeSaveTask(
			this);
	BackgroundTask<Void, Boolean> addTask = new TimeAddTask(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.block_by_time);
		initViews();

		blockTimeStore = TimeBlockDao.getInstance(context);

		// The loading dialog goes up before the load starts, so it is already visible while the
		// task runs.
		showLoadingDialog();
		loadTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (progressDialog != null) {
			progressDialog.cancel();
		}
		// Called without a null check; it relies on onCreate having set blockTimeStore.
		blockTimeStore.closeDatabase();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press is consumed here, so the default finish does not run and unsaved edits
		// go through confirmSaveAndExit instead.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			confirmSaveAndExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
