/*
 * Records blocked calls in the call_block table and reads them back newest first, in pages or as a
 * count. insertAndTrack keeps an adapter's in-memory list in step with the table by stamping the
 * new row id on the entry. Cursors from queryPage belong to the caller, who must close them.
 */
package com.gardato.mcblocker.data.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gardato.mcblocker.model.MessageEntry;
import com.gardato.mcblocker.ui.CallLogAdapter;

public class CallBlockDao extends BaseDao{

	private static CallBlockDao instance;
	
	private String[] columns = {"id","origin","name","receive_time","area"};
	
	private String orderBy = "id desc";
	
	private CallBlockDao(Context context) {
		super(context);
		
	}
	
	public static synchronized CallBlockDao getInstance(Context context){
		if(instance == null)
			instance = new CallBlockDao(context);
		return instance;
	}	
	
	/**
	 * Returns 0 when the cursor has no row; otherwise it returns the single count(*) value.
	 */
	public synchronized int count(){		
		int ret = 0;

		database = dbHelper.getReadableDatabase();
		
		Cursor c = database.rawQuery("select count(*) from call_block", null);  
		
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
		
		ret = database.delete("call_block","id="+id, null);
		
		closeDatabase();
		
		return ret;
	}
	
	/**
	 * Returns 1 after a successful insert and 0 for a null entry; insert failures throw instead.
	 */
	public synchronized int insert(MessageEntry entry){
		int ret = 0;
		if(entry != null){
			
			ContentValues values = new ContentValues();
			values.put("origin", entry.sender);				
			values.put("receive_time", entry.receiveTime);	
			values.put("name", entry.name);	
			values.put("area", entry.area);	
			
			database = dbHelper.getReadableDatabase();
			
			database.insertOrThrow("call_block", null, values);
			
			closeDatabase();
			ret = 1;
		}
		return ret;
	}	
	
	/**
	 * The adapter must be non-null whenever entry is non-null. The entry gets its new row id
	 * before it is appended to the adapter's list.
	 */
	public synchronized int insertAndTrack(MessageEntry entry,CallLogAdapter adapter){
		int ret = 0;
		if(entry != null){
			
			ContentValues values = new ContentValues();
			values.put("origin", entry.sender);				
			values.put("receive_time", entry.receiveTime);	
			values.put("name", entry.name);	
			values.put("area", entry.area);	
			
			database = dbHelper.getReadableDatabase();
			
			long id = database.insertOrThrow("call_block", null, values);
			closeDatabase();
			entry.id = id;
			
			adapter.getItems().add(entry);
			ret = 1;
		}
		return ret;
	}	
	
	
	/**
	 * The limit string is "offset,pageSize", so offset 20 with pageSize 10 returns the 21st to
	 * 30th newest rows under id desc.
	 */
	public synchronized Cursor queryPage(long offset, long pageSize){		
        String limit = offset + "," + pageSize;		
		database = dbHelper.getReadableDatabase();
		return database.query("call_block", columns, 
				null, null, 
				null, null, orderBy, limit);
	}	
	
	public synchronized int deleteAll(){
		int ret = 0;

		database = dbHelper.getReadableDatabase();
		
		// The where clause "1" matches every row and makes delete return how many rows were
		// removed.
		ret = database.delete("call_block","1", null);
		
		closeDatabase();
		
		return ret;
	}
}
