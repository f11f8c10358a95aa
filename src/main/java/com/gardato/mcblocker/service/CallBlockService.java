/*
 * Receives the block-call action and, while the phone is ringing, hands the incoming number to an
 * IncomingCallThread, which decides whether to block the call. That thread shares this service's
 * single CallBlockTask. The service also offers helpers that mute the ringer while ending a call
 * or for a set time. When the service_run_foreground preference is on (the default), it runs in
 * the foreground with a notification that opens MainActivity.
 */
package com.gardato.mcblocker.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.MainActivity;
import com.gardato.mcblocker.R;
import com.gardato.mcblocker.model.MessageEntry;
import com.gardato.mcblocker.task.BackgroundTask;

public class CallBlockService extends Service {
	
	/**
	 * Created once per service instance; IncomingCallThread executes it for each blocked call.
	 */
	BackgroundTask<MessageEntry, Integer> callTask;
	
	public CallBlockService() {
		super();
		callTask = new CallBlockTask(this);
	}
	
	/**
	 * when service is run as a foreground service, 
	 * a notification will be displayed in the notification bar.
	 */
	private void showForegroundNotification() {
		Context context = BlockerApp.appContext;
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
		boolean runAsForeground = shared.getBoolean("service_run_foreground", true);
		if (!runAsForeground)
			return;
		
		String serviceStatus = 
			context.getResources().getString(R.string.block_service_runnig);
		String contentTitle = context.getResources().getString(R.string.app_name);
		
		Intent notificationIntent = new Intent(context, MainActivity.class);
		PendingIntent contentIntent = 
			PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = 
			new Notification(R.drawable.app_icon, contentTitle, System.currentTimeMillis());
		notification.setLatestEventInfo(context, contentTitle, serviceStatus, contentIntent);
		notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
		
		// The service's hash code serves as the notification id.
		startForeground(this.hashCode(), notification);
	}
	
	final void muteForSeconds(long seconds) {
		// Runs on a new thread because the runnable sleeps for the whole mute period.
		Thread thread = new Thread(new MuteDelayRunnable(this, seconds));
		thread.start();
	}
	
	public static void muteAndEndCall(Context context, TelephonyManager telephony) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The ringer is muted before the call is ended and unmuted in finally, so it is restored
		// even when ending the call throws.
		audioManager.setStreamMute(AudioManager.STREAM_RING, true);
		try {
			((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
		} catch (SecurityException e) {
			e.printStackTrace();
			// The toast is posted to the main handler because this method may run on a worker
			// thread.
			BlockerApp.mainHandler.post(new PermissionDeniedToast());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			audioManager.setStreamMute(AudioManager.STREAM_RING, false);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.showForegroundNotification();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopForeground(true);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null || intent.getAction() == null) {
			// A null intent or action, as after a sticky restart, does nothing but still returns
			// the same restart mode.
			return START_STICKY_COMPATIBILITY;
		}
		
		if (intent.getAction().equals("com.gardato.mcblocker.action_block_call")) {
			TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Only a call that is still ringing is checked; any other call state ignores the
			// action.
			switch (telephony.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				String number = intent.getStringExtra("incoming_number");
				Thread thread = new IncomingCallThread(this, telephony, number);
				thread.start();
				break;
			default:
				break;
			}
		}
		return START_STICKY_COMPATIBILITY;
	}
}
