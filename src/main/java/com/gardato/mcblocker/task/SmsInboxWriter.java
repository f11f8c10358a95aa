/*
 * Copies a ContactEntry into the system SMS inbox as a read, received message, and returns whether
 * the provider gave back a row URI.
 */
package com.gardato.mcblocker.task;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.model.ContactEntry;

public class SmsInboxWriter {

	public static boolean insertSmsToInbox(ContactEntry entry){
		// On KitKat and later it returns false without writing anything; a null entry also gives
		// false.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			return false;
		}else{
			boolean success=false;
			if(entry!=null){
				ContentValues values=new ContentValues();
				// The sender goes in as address, the body as body and createTime as date.
				values.put("address", entry.sender);
				values.put("body", entry.body);
				values.put("date", entry.createTime);
				values.put("type", "1");
				values.put("status", "-1");
				values.put("read", "1");
				values.put("protocol", "0");
				Uri uri=Uri.parse("content://sms/inbox");
				Uri newUri=BlockerApp.appContext.getContentResolver().insert(uri, values);
				if(newUri!=null)
					success=true;
			}
			return success;
		}
	}
}
