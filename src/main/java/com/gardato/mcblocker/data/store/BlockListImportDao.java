package com.gardato.mcblocker.data.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gardato.mcblocker.model.NumberBase;

import java.util.ArrayList;

public class BlockListImportDao extends BaseDao{

	private static BlockListImportDao instance = null;
	
	private BlockListImportDao(Context context) {
		super(context);
	}
	
	public static synchronized BlockListImportDao getInstance(Context context) {
		if(instance == null)
			instance = new BlockListImportDao(context);
		
		return instance;
	}	
	
	
	/**
	 * Inserts checked entries whose number has at least 3 characters and is not yet stored. It
	 * returns how many were inserted. Inserts are not wrapped in a transaction, so each row is
	 * stored on its own.
	 */
	public synchronized int importNumbers(ArrayList<NumberBase> items,String listType,String action){
		
		int ret = 0;		
		
		if(items != null){
			
			// Snapshot of numbers stored before the import. Numbers added during the loop are
			// tracked in addedNumbers instead.
			Cursor cursor = queryPhoneNumbers();
			
			database = dbHelper.getReadableDatabase();
			
			// numbers inserted during this import
			ArrayList<String> addedNumbers = new ArrayList<String>();
			
			int count = items.size();
			
			ContentValues values = new ContentValues();
			
			NumberBase entry;
			String number;
			
			for(int i = 0; i < count; i++){
				
				entry = items.get(i);
				
				if(!entry.checked)
					continue;
				
				number = entry.number;
				
				if(number == null || number.length() < 3 )
					continue;				
				
				if(containsNumber(cursor,addedNumbers,number))
					continue;
				
				// values is reused. All four keys are overwritten for each entry, so nothing
				// carries over.
				values.put("type", listType);			
				values.put("name", entry.name);
				values.put("phone_number", number);		
				values.put("action", action);
				
				database.insertOrThrow("block_list", null, values);
				addedNumbers.add(number);
				ret++;
			}
		
			if(cursor != null)
				cursor.close();
			
			closeDatabase();
		}
		
		return ret;
	}
	
	public synchronized Cursor queryPhoneNumbers(){
		database = dbHelper.getReadableDatabase();
		String orderBy = "id desc";
		return database.query("block_list", new String[] {"phone_number"}, null, null, null, null, orderBy);
	}	

	
	/**
	 * Checks numbers already added in this batch first, then every stored number.
	 */
	public synchronized boolean containsNumber(Cursor cursor,ArrayList<String>addedNumbers,String number){
		
		boolean ret = false;
		
		if(addedNumbers != null){
			int count = addedNumbers.size();
			for(int i = 0; i < count; i++){
				if(addedNumbers.get(i).equals(number)){
					ret = true;
					break;
				}
			}
			
			if(ret)
				return ret;
		}
		
		if(cursor != null){
			// Rewinds so the scan starts at row 0 on every call. Each check costs one pass over
			// the Cursor.
			cursor.moveToPosition(-1);
			while(cursor.moveToNext()){
				if(cursor.getString(0).equals(number)){
					ret = true;
					break;
				}
			}
		}
		
		return ret;
	}	
	

}
