package com.gardato.mcblocker.data.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gardato.mcblocker.model.CallEntry;
import com.gardato.mcblocker.ui.BlockListAdapter;

import java.util.ArrayList;

public class BlockListDao extends BaseDao{

	private static BlockListDao instance = null;
	
	private String[] columns = {"id","type","phone_number","name","action"};
	
	private String orderBy = "id desc";
	
	private BlockListDao(Context context) {
		super(context);
	}
	
	public static synchronized BlockListDao getInstance(Context context) {
		if(instance == null)
			instance = new BlockListDao(context);
		
		return instance;
	}	
	
	public synchronized int deleteById(long id){
		int ret = 0;

		database = dbHelper.getReadableDatabase();
		
		ret = database.delete("block_list","id="+id, null);
		
		closeDatabase();
		
		return ret;
	}
	
	/**
	 * Returns the new row id. entry.name goes into "name", entry.number into
	 * "phone_number" and entry.action into "action".
	 */
	public synchronized long insert(CallEntry entry){
		long ret = 0;
		if(entry != null){
			
			ContentValues values = new ContentValues();
			values.put("type", entry.listType);							
			values.put("name", entry.name);
			values.put("phone_number", entry.number);		
			values.put("action", entry.action);
			
			database = dbHelper.getReadableDatabase();
			
			ret = database.insertOrThrow("block_list", null, values);
			
			closeDatabase();
		}
		return ret;
	}	
	
	// -2: no number given, -1: not listed, otherwise the type (0 or 1) of the last matching row
	public synchronized int lookupType(String number){
		
		int ret = -1;
		
		if(number == null || number.length() == 0)
			return -2;
		
		database = dbHelper.getReadableDatabase();
		
		// Rows arrive newest first, so a later match overwrites an earlier one. The result
		// therefore comes from the oldest matching row. A matching row of any type other than 0 or
		// 1 leaves ret unchanged.
		Cursor c = database.query("block_list", new String[] {"type", "phone_number"}, 
                null, null, null, null, orderBy);
		
		if (c != null) {
			while (c.moveToNext()) {
				
				int type = c.getInt(c.getColumnIndex("type"));
				String phoneNumber = c.getString(c.getColumnIndex("phone_number"));
				if(phoneNumber != null && phoneNumber.length() != 0 && phoneNumber.equals(number)){					
					if(type == 0){
						ret = 0;
					}
					else if(type == 1){
						ret = 1;
					}
				}
			}
			c.close();
		}
		closeDatabase();
		
		return ret;
	}	
	
	public synchronized Cursor queryAll(){
		database = dbHelper.getReadableDatabase();
		return database.query("block_list", columns, null, null, null, null, orderBy);
	}
	
	public synchronized Cursor queryByType(int listType){
		database = dbHelper.getReadableDatabase();
		return database.query("block_list", columns, "type=" + listType, null, null, null, orderBy);
	}	
	
	/**
	 * Deletes rows for entries whose checked flag is set, matching by id. Only
	 * entries whose row was actually removed are dropped from the adapter.
	 */
	public synchronized void deleteChecked(BlockListAdapter adapter){
		
		ArrayList<CallEntry> items = adapter.getItems();
		if(items == null)
			return;
		
		database = dbHelper.getReadableDatabase();	
		
		for(int i = 0; i < items.size(); i++){
			
			if(!items.get(i).checked)
				continue;
			
			int count = database.delete("block_list","id="+ items.get(i).id, null);
			if(count > 0){
				adapter.removeItem(items.get(i));
				// Stepped back so that, if removeItem shortens this list, the entry moving into
				// slot i is still checked.
				i--;
			}			
		}
		
		closeDatabase();
	}
	
	/**
	 * Entries with the checked flag set are the selected ones. Each gets the new action in memory
	 * and in its row, then is deselected.
	 */
	public synchronized void updateAction(ArrayList<CallEntry> items,int action){
		
		if(items == null)
			return;

		database = dbHelper.getReadableDatabase();
		
		int count = items.size();
		ContentValues values = new ContentValues();
		
		for(int i = 0; i < count; i++){
			
			if(!items.get(i).checked)
				continue;
			
			items.get(i).action = action;
			
			// put replaces the previous value, so reusing one ContentValues is fine.
			values.put("action", action);
			
			database.update("block_list", values, "id=" + items.get(i).id, null);
			items.get(i).checked = false;
		}
		
		closeDatabase();
	}
	
	/**
	 * Like updateAction, but also sets type. Only flagged entries change, and their flag is
	 * cleared afterwards.
	 */
	public synchronized void updateActionAndType(ArrayList<CallEntry> items,int action,int type){
		
		if(items == null)
			return;

		database = dbHelper.getReadableDatabase();
		
		int count = items.size();
		ContentValues values = new ContentValues();
		
		for(int i = 0; i < count; i++){
			
			if(!items.get(i).checked)
				continue;
			
			items.get(i).action = action;
			items.get(i).listType = type;
			
			values.put("action", action);
			values.put("type", type);
			
			database.update("block_list", values, "id=" + items.get(i).id, null);
			items.get(i).checked = false;
		}
		
		closeDatabase();
	}	
	
	public synchronized boolean containsPhone(Cursor cursor,String phone){
		
		boolean ret = false;
		
		if(cursor != null){
			// Rewinds so every call scans from the first row.
			cursor.moveToPosition(-1);
			while(cursor.moveToNext()){
				if(cursor.getString(0).equals(phone)){
					ret = true;
					break;
				}
			}
		}
		
		return ret;
	}	
	
	/**
	 * Inserts entries whose number is not already stored, all in one transaction. The Cursor is
	 * read once before inserting, so two equal numbers within items are both inserted. Returns true
	 * only after a commit.
	 */
	public synchronized boolean insertAllNew(ArrayList<CallEntry> items){
		
		boolean ret = false;

		if(items != null){
			
			Cursor cursor = queryPhoneNumbers();
			
			database = dbHelper.getReadableDatabase();
			
			database.beginTransaction();
			try{				
				for(int i = 0; i < items.size(); i++){
					CallEntry entry = items.get(i);
					
					if(containsPhone(cursor,entry.number))
						continue;
					
					ContentValues values = new ContentValues();
					values.put("type", entry.listType);							
					values.put("name", entry.name);
					values.put("phone_number", entry.number);		
					values.put("action", entry.action);
					
					database.insertOrThrow("block_list", null, values);
				}
				database.setTransactionSuccessful();
				ret = true;
			}finally{
				// Rolls back all inserts unless setTransactionSuccessful was reached. The Cursor is
				// closed on an exception too.
				database.endTransaction();
				if(cursor != null)
					cursor.close();
			}
			
			closeDatabase();
		}
		
		return ret;
	}		
	
	/**
	 * Returns the number of rows changed, using entry.id as the row id. Returns 0 when
	 * entry is null.
	 */
	public synchronized int update(CallEntry entry){
		int ret = 0;
		if(entry != null){
			
			ContentValues values = new ContentValues();
			values.put("type", entry.listType);							
			values.put("name", entry.name);
			values.put("phone_number", entry.number);		
			values.put("action", entry.action);
			
			database = dbHelper.getReadableDatabase();
			
			ret = database.update("block_list", values, "id="+entry.id, null);
			
			closeDatabase();
			
		}
		return ret;		
	}	
	
	public synchronized Cursor queryPhoneNumbers(){
		database = dbHelper.getReadableDatabase();
		return database.query("block_list", new String[] {"phone_number"}, null, null, null, null, "id desc");
	}	
	
	/**
	 * Sets type on flagged entries and their rows, then clears each flag.
	 */
	public synchronized void updateType(ArrayList<CallEntry> items,int type){
		
		if(items == null)
			return;

		database = dbHelper.getReadableDatabase();
		
		int count = items.size();
		ContentValues values = new ContentValues();
		
		for(int i = 0; i < count; i++){
			
			if(!items.get(i).checked)
				continue;
			
			items.get(i).listType = type;
			
			values.put("type", type);
			
			database.update("block_list", values, "id=" + items.get(i).id, null);
			items.get(i).checked = false;
		}
		
		closeDatabase();
	}		
	
}
