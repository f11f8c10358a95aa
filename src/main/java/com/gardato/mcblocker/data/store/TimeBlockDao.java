/*
 * Persists time-based blocking rules in the block_time table. Each rule holds a period, eight day
 * flags, a white-list flag, call and SMS actions and an unknown-call flag. insert writes one rule
 * and stores its row id back on the BlockSettings object. updateAll later uses that id to rewrite
 * only the rules flagged as modified. queryAll returns every column in id order for the caller to
 * read and close.
 */
package com.gardato.mcblocker.data.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gardato.mcblocker.model.BlockSettings;

import java.util.ArrayList;

public class TimeBlockDao extends BaseDao{

	private static TimeBlockDao instance;
	
	private String orderBy = "id asc";
	
	private TimeBlockDao(Context context) {
		super(context);
		
	}
	
	public static synchronized TimeBlockDao getInstance(Context context){
		if(instance == null)
			instance = new TimeBlockDao(context);
		return instance;
	}	
	
	public synchronized int deleteById(long id){
		int ret = 0;

		database = dbHelper.getReadableDatabase();
		
		ret = database.delete("block_time","id="+id, null);
		
		closeDatabase();
		
		return ret;
	}	
	
	/**
	 * Returns the new row id and also assigns it to settings.id; a null settings returns 0 and
	 * writes nothing.
	 */
	public synchronized long insert(BlockSettings settings){
		long id = 0;
		if(settings != null){
			ContentValues values = new ContentValues();
			values.put("period_from", settings.periodFrom);
			values.put("period_to", settings.periodTo);
			values.put("day0", settings.day0);
			values.put("day1", settings.day1);
			values.put("day2", settings.day2);
			values.put("day3", settings.day3);
			values.put("day4", settings.day4);
			values.put("day5", settings.day5);
			values.put("day6", settings.day6);
			values.put("day7", settings.day7);
			
			values.put("white_list", settings.whiteList);
			values.put("action_call", settings.actionCall);
			values.put("action_sms", settings.actionSms);
			values.put("unknown_call", settings.unknownCall);			
			
			database = dbHelper.getReadableDatabase();
			
			id = database.insertOrThrow("block_time", null, values);
			settings.id = id;
			closeDatabase();
		}
		return id;
	}	
	
	
	public synchronized Cursor queryAll(){
		database = dbHelper.getReadableDatabase();
		// A null projection selects every column, so callers must find columns by name or by table
		// order.
		return database.query("block_time", null, null, null, null, null, orderBy);
	}
	
	/**
	 * Writes only entries with the modified flag set, all in one transaction. The flag is not cleared
	 * here. Returns true only after a commit, so an empty list gives true and null gives false.
	 */
	public synchronized boolean updateAll(ArrayList<BlockSettings> array){
		boolean ret = false;

		if(array != null){
			
			database = dbHelper.getReadableDatabase();
			
			database.beginTransaction();
			try{				
				for(int i = 0; i < array.size(); i++){
					BlockSettings settings = array.get(i);
					
					// Unmodified rules are skipped, so their rows keep whatever they already hold.
					if(settings.modified){
						ContentValues values = new ContentValues();
						values.put("period_from", settings.periodFrom);
						values.put("period_to", settings.periodTo);
						values.put("day0", settings.day0);
						values.put("day1", settings.day1);
						values.put("day2", settings.day2);
						values.put("day3", settings.day3);
						values.put("day4", settings.day4);
						values.put("day5", settings.day5);
						values.put("day6", settings.day6);
						values.put("day7", settings.day7);
						
						values.put("white_list", settings.whiteList);
						values.put("action_call", settings.actionCall);
						values.put("action_sms", settings.actionSms);
						values.put("unknown_call", settings.unknownCall);					
						
						// settings.id must already be a row id, as set by insert; a rule with no
						// matching row updates nothing, and no error is raised.
						database.update("block_time", values, "id=" + settings.id, null);
					}
				}
				database.setTransactionSuccessful();
				ret = true;
			}finally{
				// Without setTransactionSuccessful, as when an update throws, this rolls back
				// every update in the batch. closeDatabase below is then skipped as the exception
				// propagates.
				database.endTransaction();
			}
			
			closeDatabase();
		}
		
		return ret;
	}		
	
}
