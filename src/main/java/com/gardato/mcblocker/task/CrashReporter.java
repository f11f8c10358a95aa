/*
 * Uncaught-exception handler that formats the throwable's string form, message and stack frames as
 * CRLF-separated text. It then either posts the text to the exception URL or, with remote
 * reporting off, writes it to a .log file in the app directory. After that it hands the exception
 * to the default handler.
 */
package com.gardato.mcblocker.task;

import android.content.Context;

import com.gardato.mcblocker.blocking.FileUtils;
import com.gardato.mcblocker.blocking.HttpHelper;
import com.gardato.mcblocker.net.Server;

import java.io.File;

public class CrashReporter implements Thread.UncaughtExceptionHandler{
	
	private boolean enableRemoteReport = true;
	
	public CrashReporter(Context context){

	}
	
	private void report(Throwable ex){
		StringBuffer sb=new StringBuffer();
		String name=ex.toString();
		if(name!=null){
			sb.append(name).append("\r\n");
		}
		String msg=ex.getMessage();
		if(msg!=null){
			sb.append(msg).append("\r\n");
		}
		
		StackTraceElement[] stackElements=ex.getStackTrace();
		
		for(int i=0;i<stackElements.length;i++){
			sb.append(stackElements[i].toString()).append("\r\n");
		}
		
		if(enableRemoteReport)
		HttpHelper.postMultipartContent(Server.getInstance().getPostExceptionURL(), sb.toString());
		else{
			File dir=FileUtils.getAppDir();
			if(dir!=null){
				// The file name is the current time in milliseconds plus .log.
				String fileName="" + System.currentTimeMillis() + ".log";
				FileUtils.saveBytes(dir.getAbsolutePath(), fileName, sb.toString().getBytes());
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		report(ex);
		Thread.UncaughtExceptionHandler handler=Thread.getDefaultUncaughtExceptionHandler();
		if(handler!=null){
			handler.uncaughtException(thread, ex);
		}
	}

	

}
