/*
 * Lets the user browse directories under /mnt/sdcard and return one file or directory's absolute
 * path to the caller with RESULT_OK. The files list belongs to this activity and FileAdapter shows
 * it by reference, so listDirectory refills it and navigation then notifies the adapter. A tap
 * opens a directory or, on the header row, goes up; a long press records the row and opens a
 * context menu that picks or opens it. Since the header sits at position 0, files entry i is shown
 * at position i + 1.
 */
package com.gardato.mcblocker.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.gardato.mcblocker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SelectFileActivity extends Activity {
	// ~ Instance fields *************************************************************************
	
	private ListView listView;
	private View headerView;
	private FileAdapter adapter;
	private List<File> files = new ArrayList<File>();
	private FileNameComparator comparator = new FileNameComparator();
	/**
	 * Set by ItemLongClickListener before the context menu opens and read by
	 * onContextItemSelected, with 0 meaning the header.
	 */
	int selectedIndex = 0;
	private String title = "";
	private int type = -1;
	private String defaultDir;
	private File currentDir;
	private OnItemClickListener clickListener = new ItemClickListener(this);
	private OnItemLongClickListener longClickListener = new ItemLongClickListener(this);
	
	// ~ Methods *********************************************************************************
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		
		if (intent != null) {
			title = intent.getStringExtra("title");
			type = intent.getIntExtra("type", 0);
			defaultDir = intent.getStringExtra("default_dir");
			
			// Anything outside /mnt/sdcard/ falls back to /mnt/sdcard: "/sdcard/logs" and
			// "/mnt/sdcard" itself both become "/mnt/sdcard", while "/mnt/sdcard/mcblocker" is
			// kept.
			if (defaultDir == null || defaultDir.length() == 0 || !defaultDir.startsWith("/mnt/sdcard/")) {
				defaultDir = "/mnt/sdcard";
			}
		}
		
		// initViews must run first because initList uses the listView and headerView it creates.
		initViews();
		initList();
	}
	
	private void initViews() {
		setContentView(R.layout.listfile);
		
		listView = (ListView) findViewById(R.id.listView_file);
		
		// get HeaderView
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.listfile_header, null);
		registerForContextMenu(listView);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		String entryChoose = getResources().getString(R.string.files_menu_choose);
		String entryOpen = getResources().getString(R.string.files_menu_open);
		menu.setHeaderTitle(title);
		menu.add(0, 0, 0, entryChoose);
		menu.add(0, 1, 1, entryOpen);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0:
				selectEntry(selectedIndex);
				break;
			
			case 1:
				navigateTo(selectedIndex);
				break;
			
			default:
				break;
		}
		
		return true;
	}
	
	// type 1 selects a directory, type 0 selects a file
	private void selectEntry(int index) {
		// The header row cannot be picked.
		if (index == 0) {
			return;
		} else if (index > 0) {
			File file = files.get(index - 1);
			
			// An entry only finishes the activity when its kind matches type; a file offered for
			// directory selection, or the reverse, leaves the screen open with no result.
			if (file.isDirectory()) {
				if (type == 1) {
					Intent intent = new Intent();
					intent.putExtra("directory", file.getAbsolutePath());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			} else if (file.isFile()) {
				if (type == 0) {
					Intent intent = new Intent();
					intent.putExtra("file", file.getAbsolutePath());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		}
	}
	
	private void initList() {
		File selectedFile = new File(defaultDir);
		
		// A default path that is not an existing directory, such as a file or a missing folder, is
		// replaced by its parent.
		if(!selectedFile.isDirectory()) {
			selectedFile = selectedFile.getParentFile();
		}
		
		listDirectory(selectedFile);
		adapter = new FileAdapter(this, files);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(clickListener);
		listView.setOnItemLongClickListener(longClickListener);
	}
	
	final void navigateTo(int index) {
		// In a directory whose parent is /mnt, such as /mnt/sdcard, tapping the header closes the
		// screen without a result instead of going up.
		if (index == 0) {
			// on header view
			if (currentDir.getParent().equals("/mnt")) {
				finish();
			} else {
				listDirectory(currentDir.getParentFile());
				adapter.notifyDataSetChanged();
			}
		} else if (index > 0) {
			File file = files.get(index - 1);
			
			if (file.isDirectory()) {
				listDirectory(file);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	public File[] listDirectory(File dir) {
		currentDir = dir;
		files.clear();
		// listFiles gives null for a path that cannot be listed; currentDir still moves and the
		// list is left empty. Only the list is sorted, so the returned array keeps the order
		// listFiles gave.
		File[] children = dir.listFiles();
		
		if (children != null) {
			files.addAll(Arrays.asList(children));
			Collections.sort(files, comparator);
		}
		
		return children;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
