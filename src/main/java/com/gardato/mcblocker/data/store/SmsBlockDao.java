/*
 * Records blocked SMS messages in the sms_block table, stamping each with the current time when it
 * is stored. The newest rows are read first, in pages or as a count. insertAndTrack also stamps
 * the entry with its row id and time and adds it to an adapter's list.
 */
package com.gardato.mcblocker.data.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gardato.mcblocker.model.ContactEntry;
import com.gardato.mcblocker.ui.SmsListAdapter;

public class SmsBlockDao extends BaseDao{

	private static SmsBlockDao instance;
	
	private String[] columns = {"id","origin","name","content","receive_time","area"};
	
	private String orderBy = "id desc";
	
	private SmsBlockDao(Context context) {
		super(context);
		
	}
	
	public static synchronized SmsBlockDao getInstance(Context context){
		if(instance == null)
			instance = new SmsBlockDao(context);
		return instance;
	}	
	
	public synchronized int count(){		
		int ret = 0;

		database = dbHelper.getReadableDatabase();
		
		Cursor c = database.rawQuery("select count(*) from sms_block", null);  
		
		if(c != null){
			if (c.moveToNext()) {
				ret = c.getInt(0);
			}
			c.close();
		}
		
		closeDatabase();
		
		return ret;
	}
	
	public synchronized int deleteById(long id){
		int ret = 0;

		database = dbHelper.getReadableDatabase();
		
		ret = database.delete("sms_block","id="+id, null);
		
		closeDatabase();
		
		return ret;
	}	
	
	/**
	 * receive_time is the time of insertion, not a value taken from the entry. Returns 1 on
	 * success and 0 for a null entry.
	 */
	public synchronized int insert(ContactEntry entry){
		int ret = 0;
		if(entry != null){
			
			database = dbHelper.getReadableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("origin", entry.sender);				
			values.put("name", entry.name);	
			values.put("content", entry.body);	
			values.put("receive_time", System.currentTimeMillis());	
			values.put("area", entry.area);	
			
			database.insertOrThrow("sms_block", null, values);
			
			closeDatabase();
			ret = 1;
		}
		return ret;
	}	
	
	/**
	 * One timestamp is used for both the row and entry.createTime, so the in-memory item matches
	 * the stored one. The adapter must not be null.
	 */
	public synchronized int insertAndTrack(ContactEntry entry,SmsListAdapter adapter){
		int ret = 0;
		if(entry != null){
			
			database = dbHelper.getReadableDatabase();
			
			ContentValues values = new ContentValues();
			long createTime = System.currentTimeMillis();
			values.put("origin", entry.sender);				
			values.put("name", entry.name);	
			values.put("content", entry.body);	
			values.put("receive_time", createTime);	
			values.put("area", entry.area);	
			
			long rowID = database.insertOrThrow("sms_block", null, values);
			entry.id = rowID;
			entry.createTime = createTime;
			
			adapter.getItems().add(entry);
			
			closeDatabase();
			
			ret = 1;
		}
		return ret;
	}	
	
	
	/**
	 * For example, offset 0 with pageSize 50 gives the 50 newest messages; the caller closes the
	 * cursor.
	 */
	public synchronized Cursor queryPage(long offset, long pageSize){		
        String limit = offset + "," + pageSize;		
		database = dbHelper.getReadableDatabase();
		return database.query("sms_block", columns, 
				null, null, 
				null, null, orderBy, limit);
	}	
	
	public synchronized int deleteAll(){
		int ret = 0;

		database = dbHelper.getReadableDatabase();
		
		// "1" deletes all rows and makes the return value the number removed.
		ret = database.delete("sms_block","1", null);
		
		closeDatabase();
		
		return ret;
	}
}
