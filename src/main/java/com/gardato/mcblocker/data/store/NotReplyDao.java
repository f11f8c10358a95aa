/*
 * Keeps a list of phone numbers in the not_reply_list table, with add, delete, delete-all and a
 * full listing in insertion order. The cursor from queryAll is left for the caller to close.
 */
package com.gardato.mcblocker.data.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gardato.mcblocker.model.ListEntry;

public class NotReplyDao extends BaseDao{

	private static NotReplyDao instance;
	
	private String[] columns = {"id","phone_number"};
	
	private String orderBy = "id asc";
	
	private NotReplyDao(Context context) {
		super(context);
		
	}
	
	public static synchronized NotReplyDao getInstance(Context context){
		if(instance == null)
			instance = new NotReplyDao(context);
		return instance;
	}	
	
	public synchronized int deleteById(long id){
		int ret = 0;

		database = dbHelper.getReadableDatabase();
		
		ret = database.delete("not_reply_list","id="+id, null);
		
		closeDatabase();
		
		return ret;
	}	
	
	/**
	 * Returns the new row id cast to int, or -1 for a null entry; insertOrThrow throws on failure.
	 */
	public synchronized int insert(ListEntry entry){
		int ret = -1;
		if(entry != null){
			
			ContentValues values = new ContentValues();
			values.put("phone_number", entry.value);	
			
			database = dbHelper.getReadableDatabase();
			
			ret = (int)database.insertOrThrow("not_reply_list", null, values);
			
			closeDatabase();
		}
		return ret;
	}	
	
	public synchronized Cursor queryAll(){
		database = dbHelper.getReadableDatabase();
		return database.query("not_reply_list", columns, null, null, null, null, orderBy);
	}
	
	public synchronized int deleteAll(){
		int ret = 0;

		database = dbHelper.getReadableDatabase();
		
		// The where clause "1" removes every row and returns the count removed.
		ret = database.delete("not_reply_list","1", null);
		
		closeDatabase();
		
		return ret;
	}
	
}
