/*
 * Receives the block-SMS action, which carries raw PDUs plus an optional sender name and area. It
 * hands them to an SmsParseThread, which rebuilds the messages off the main thread.
 */
package com.gardato.mcblocker.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class SmsBlockService extends Service {
	
	/**
	 * Set in onCreate; SmsBlockTask uses it to open the DAO and load strings.
	 */
	Context context = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null || intent.getAction() == null) {
			return START_STICKY_COMPATIBILITY;
		}
		if (intent.getAction().equals("com.gardato.mcblocker.action_block_sms")) {
			Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
			String name = intent.getStringExtra("name");
			String area = intent.getStringExtra("area");
			if (pdus != null) {
				new SmsParseThread(this, pdus, name, area).start();
			}
		}
		return START_STICKY_COMPATIBILITY;
	}
}
