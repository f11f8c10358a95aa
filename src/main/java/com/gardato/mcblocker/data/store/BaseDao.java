/*
 * Base for the DAOs, holding the shared helper, the caller's context and the open database handle
 * each subclass assigns before its statements.
 */
package com.gardato.mcblocker.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardato.mcblocker.data.DatabaseHelper;

public abstract class BaseDao {
	public SQLiteOpenHelper dbHelper = null;
	
	public Context context = null; 
	
	public SQLiteDatabase database = null;
	
	private boolean autoClose = false;

	public BaseDao(Context context){
		this.context = context;
		dbHelper = DatabaseHelper.getInstance();
	}
	
	/**
	 * Closes and clears database only while autoClose is true; otherwise it does nothing.
	 */
	public void closeDatabase(){
		if(autoClose)
			if(database != null){
				database.close();
				database = null;
			}
	}
}
