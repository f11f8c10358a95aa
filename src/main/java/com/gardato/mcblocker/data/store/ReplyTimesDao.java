package com.gardato.mcblocker.data.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;

public class ReplyTimesDao extends BaseDao{

	private static ReplyTimesDao instance;
	
	private String[] columns = {"id","phone_number","times","last_reply"};
	
	private String orderBy = "id asc";
	
	private ReplyTimesDao(Context context) {
		super(context);
		
	}
	
	public static synchronized ReplyTimesDao getInstance(Context context){
		if(instance == null)
			instance = new ReplyTimesDao(context);
		return instance;
	}	
	
	// once the table holds 500 rows, drop entries whose last reply is a day or more old
	public synchronized void deleteExpired(){
		database = dbHelper.getReadableDatabase();
		
        // Only the single count row is read, so the loop runs at most once.
        Cursor c = database.rawQuery("SELECT count(*) FROM reply_times", null);  
        if(c != null){
        	while (c.moveToNext()){  
	            int count = c.getInt(0); 
	            if(count >= 500)
	            	database.delete("reply_times", "abs(?-last_reply)>=86400000", new String[]{String.valueOf(System.currentTimeMillis())});
	            break;
        	}
            c.close();  
        }
        
		closeDatabase();
	}		
	
	// allows at most maxReplyTimes replies to a number within an hour of its first counted reply
	public synchronized boolean allowReply(String phone,int maxReplyTimes){
		
		boolean ret = false;
		
		if(phone == null || phone.length() == 0)
			return ret;
		
		// A limit of zero or less means replies are unlimited, and nothing is recorded.
		if(maxReplyTimes <= 0){
			ret = true;
			return ret;
		}  
		
		database = dbHelper.getReadableDatabase();
		
		Cursor c = database.query("reply_times", new String[] {"id","times","last_reply"}, 
				"phone_number=?", new String[]{phone}, null, null, null);
		
		if (c != null) {

            if (c.moveToNext()) {
            	long id = c.getLong(0);
            	int times = c.getInt(1);
            	long lastReply = c.getLong(2);
            	
            	// The window is one hour. last_reply is not moved on increments, so the hour runs
            	// from the first counted reply. For example, with maxReplyTimes 3, replies at +0, +10
            	// and +20 minutes are allowed, one at +30 is refused, and one at +61 resets the
            	// count.
            	if(Math.abs(System.currentTimeMillis() - lastReply) <= DateUtils.HOUR_IN_MILLIS){
            		if(times < maxReplyTimes){
	            		ContentValues values = new ContentValues();
	            		values.put("times", times + 1);							
	            		
	            		database.update("reply_times", values, "id=?", new String[]{String.valueOf(id)});	         
	            		ret = true;           			
            		}
            	}
            	else{
            		ContentValues values = new ContentValues();
            		values.put("times", 1);							
            		values.put("last_reply", System.currentTimeMillis());  
            		
            		database.update("reply_times", values, "id=?", new String[]{String.valueOf(id)});	      
            		ret = true;       
            	}
            }
            else{
            	ContentValues values = new ContentValues();
            	values.put("phone_number", phone);
            	values.put("times", 1);							
        		values.put("last_reply", System.currentTimeMillis());          		
        		
        		database.insertOrThrow("reply_times", null, values);	
        		ret = true;  
            }
            
            c.close();
		}
		
		closeDatabase();
		
		return ret;
	}		
	
}
