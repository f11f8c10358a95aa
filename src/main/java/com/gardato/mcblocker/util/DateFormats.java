/*
 * Supplies date formatters: two use patterns from string resources, and one is fixed to yyyyMMdd.
 * Each call builds a new SimpleDateFormat, so callers never share an instance.
 */
package com.gardato.mcblocker.util;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.R;

import java.text.SimpleDateFormat;

public class DateFormats {
	
	public static SimpleDateFormat getDateTimeFormat(){
		String format = BlockerApp.appContext.getString(R.string.format_date_time);
	    return new SimpleDateFormat(format);
	}
	
	public static SimpleDateFormat getTimeFormat(){
		String format = BlockerApp.appContext.getString(R.string.format_time);
	    return new SimpleDateFormat(format);
	}
	
	public static SimpleDateFormat getDayFormat(){
	    return new SimpleDateFormat("yyyyMMdd");
	}
}
