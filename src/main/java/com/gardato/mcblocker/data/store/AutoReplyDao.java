/*
 * Stores auto-reply texts in the auto_reply_info table and tracks which ones carry the choosed
 * flag, through one shared instance. Single-row writes and reads take a handle from the helper in
 * BaseDao, run one statement and call closeDatabase. queryAll instead hands its cursor to the
 * caller, who must close it. queryChoosedInfo reads back the text that updateChoosed or
 * updateChoosedBatch has flagged with 1.
 */
package com.gardato.mcblocker.data.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gardato.mcblocker.model.BlockEntry;

import java.util.ArrayList;

public class AutoReplyDao extends BaseDao{

	private static AutoReplyDao instance;
	
	/**
	 * Projection for queryAll, so cursor column indexes are 0 for id, 1 for info and 2 for
	 * choosed.
	 */
	private String[] columns = {"id","info","choosed"};
	
	private String orderBy = "id asc";
	
	private AutoReplyDao(Context context) {
		super(context);
		
	}
	
	/**
	 * Only the context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static synchronized AutoReplyDao getInstance(Context context){
		if(instance == null)
			instance = new AutoReplyDao(context);
		return instance;
	}	
	
	/**
	 * Returns the number of rows removed, so an unknown id gives 0.
	 */
	public synchronized int deleteById(long id){
		int ret = 0;

		database = dbHelper.getReadableDatabase();
		
		ret = database.delete("auto_reply_info","id="+id, null);
		
		closeDatabase();
		
		return ret;
	}	
	
	/**
	 * Returns 1 even when no row has this id, because the update count is discarded.
	 */
	public synchronized int updateChoosed(long id,int choosed){		
		database = dbHelper.getReadableDatabase();
		
		ContentValues values = new ContentValues();

		values.put("choosed", choosed);
		
		database.update("auto_reply_info", values, "id="+id, null);
		
		closeDatabase();
		
		return 1;		
	}
	
	/**
	 * A new text always starts with choosed 0. Returns the new row id cast to int, or -1 for a
	 * null entry; insertOrThrow throws rather than returning -1 on failure.
	 */
	public synchronized int insert(BlockEntry entry){
		int ret = -1;
		if(entry != null){
			
			ContentValues values = new ContentValues();
			values.put("info", entry.text);	
			values.put("choosed", 0);
			
			database = dbHelper.getReadableDatabase();
			
			ret = (int)database.insertOrThrow("auto_reply_info", null, values);
			
			closeDatabase();
		}
		return ret;
	}	
	
	/**
	 * ret counts entries visited, not rows changed: three entries with one unknown id still return
	 * 3.
	 */
	public synchronized int updateChoosedBatch(ArrayList<BlockEntry> array){
		int ret = 0;

		if(array == null)
			return ret;		
		
		database = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		
		database.beginTransaction();
		try{			
			for(int i = 0; i < array.size(); i++){
				BlockEntry entry = array.get(i);
				// values is reused across iterations, so it is cleared before each entry's chosen
				// value is put.
				values.clear();
				values.put("choosed", entry.chosen);
				
				database.update("auto_reply_info", values, "id=" + entry.id, null);
				ret ++;
			}
			// If an update throws before this line, endTransaction rolls back every update in the
			// batch and the exception propagates instead of a count.
			database.setTransactionSuccessful();
		}finally{
			database.endTransaction();
			closeDatabase();
		}
		
		return ret;		
	}		
	
	public synchronized Cursor queryAll(){
		database = dbHelper.getReadableDatabase();
		return database.query("auto_reply_info", columns, null, null, null, null, orderBy);
	}	
	
	public synchronized int updateInfo(BlockEntry entry){
		int ret = 0;

		if(entry == null)
			return ret;
		
		ContentValues values = new ContentValues();

		values.put("info", entry.text);	
		
		database = dbHelper.getReadableDatabase();
		
		ret = database.update("auto_reply_info", values, "id="+entry.id, null);		
		
		closeDatabase();
		
		return ret;		
	}	
	
	/**
	 * Returns the info of the lowest-id row with choosed 1, or null when no row is flagged; the
	 * break stops after the first row.
	 */
	public synchronized String queryChoosedInfo(){
		
		String ret = null;
		
		database = dbHelper.getReadableDatabase();
		
		Cursor c = database.query("auto_reply_info", new String[] {"info"}, 
                "choosed=" + 1, null, null, null, orderBy);
		if(c != null){
            while (c.moveToNext()) {
            	ret = c.getString(0);
            	break;
            }
            c.close();
		}		
		
		closeDatabase();
		
		return ret;
	}	
	
	
}
