/*
 * Removes call log entries for a number, either at once or after a delay on a DelayedDeleteThread;
 * the three public type fields expose the CallLog call types for callers to pass as kind.
 */
package com.gardato.mcblocker.task;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.CallLog.Calls;

import com.gardato.mcblocker.BlockerApp;

public class CallLogCleaner {

	public static int INCOMING_TYPE=Calls.INCOMING_TYPE;
	public static int OUTGOING_TYPE=Calls.OUTGOING_TYPE;
	public static int MISSED_TYPE=Calls.MISSED_TYPE;
	
	// Deletes the newest call log entry with the given type and number.
	public static int deleteCallLog(int kind, String number) {
		// A null or empty number is replaced by "-1" so the selection still gets a non-empty
		// argument.
		if (number == null || number.length() == 0) {
			number = "-1";
		}
		int count = 0;
		ContentResolver resolver = BlockerApp.appContext
				.getContentResolver();
		// Ordering by _ID descending with limit 1 picks the newest match; the method returns the
		// delete count, which is 0 when nothing matched.
		Cursor cursor = resolver.query(Calls.CONTENT_URI, new String[] {
				CallLog.Calls._ID },
				CallLog.Calls.NUMBER + "=? and "
						+ CallLog.Calls.TYPE + "=?",
				new String[] { number,
						String.valueOf(kind) }, CallLog.Calls._ID
						+ " desc limit 1");
		if (cursor.moveToFirst()) {
			int id = cursor.getInt(0);
			count = resolver.delete(Calls.CONTENT_URI,
					CallLog.Calls._ID + "=?", new String[] { String
							.valueOf(id) });
		}
		cursor.close();
		return count;
	}

	public static void deleteCallLogDelayed(final int kind,
			final String number, final long delay) {
		new DelayedDeleteThread(delay, kind, number).start();
	}

	
	
}
