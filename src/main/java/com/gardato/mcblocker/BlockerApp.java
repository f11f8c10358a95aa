/*
 * Application entry point that publishes the application context, a BlockManager and a main-thread
 * Handler as static fields for the rest of the app. On create it registers SMS and WAP push
 * receivers in code only on versions below KitKat, starts blocking if it is enabled, and installs
 * a crash reporter on the current thread.
 */
package com.gardato.mcblocker;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.receiver.SmsBlockReceiver;
import com.gardato.mcblocker.task.CrashReporter;

public class BlockerApp extends Application {

	public static Context appContext = null;
	public static BlockManager blockManager = null;
	/**
	 * Built when the class loads, so the Handler is bound to the looper of the thread that loads
	 * the class.
	 */
	public static Handler mainHandler = new Handler();

	private void registerSmsReceivers() {
		// manulay register sms receiver
		SmsBlockReceiver smsReceiver = new SmsBlockReceiver();

		IntentFilter smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		smsFilter.addAction("android.provider.Telephony.GSM_SMS_RECEIVED");
		// Maximum priority lets this receiver get ordered broadcasts before receivers with a lower
		// priority.
		smsFilter.setPriority(Integer.MAX_VALUE);

		registerReceiver(smsReceiver, smsFilter);

		// addDataType throws a checked MalformedMimeTypeException; if it does, the MMS and WAP
		// filters after that point are skipped, but the SMS filter is already registered.
		try {
			IntentFilter mmsFilter = new IntentFilter();
			mmsFilter
					.addAction("android.provider.Telephony.WAP_PUSH_RECEIVED");
			mmsFilter.addDataType("application/vnd.wap.mms-message");
			mmsFilter.setPriority(Integer.MAX_VALUE);
			registerReceiver(smsReceiver, mmsFilter);

			final IntentFilter wapPushFilter = new IntentFilter();
			wapPushFilter
					.addAction("android.provider.Telephony.WAP_PUSH_RECEIVED");
			wapPushFilter.addDataType("application/vnd.wap.sic");
			wapPushFilter.addDataType("application/vnd.wap.slc");
			wapPushFilter.addDataType("application/vnd.wap.coc");
			wapPushFilter.setPriority(Integer.MAX_VALUE);
			registerReceiver(smsReceiver, wapPushFilter);
		} catch (IntentFilter.MalformedMimeTypeException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		appContext = this;

		// Receivers are registered in code only on versions below KitKat.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			registerSmsReceivers();
		}

		blockManager = BlockManager.getInstance(appContext);
		blockManager.startIfEnabled();

		CrashReporter crashReporter = new CrashReporter(this);
		// The handler is set on the current thread only, so uncaught exceptions on other threads
		// do not reach this reporter.
		Thread.currentThread().setUncaughtExceptionHandler(crashReporter);
	}
}
