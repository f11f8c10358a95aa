/*
 * Handles phone-state broadcasts only while BlockManager.serviceEnabled is set: a ringing call
 * hands its number to CallBlockService for blocking, and a shared CallCounter tracks state changes
 * until the line goes idle.
 */
package com.gardato.mcblocker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.service.CallBlockService;
import com.gardato.mcblocker.service.CallCounter;

public class IncomingCallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (BlockManager.serviceEnabled) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				TelephonyManager manager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// The state comes from TelephonyManager, not from the intent; ringing and off-hook
				// each add one to CallCounter.count and idle resets it, so ringing then answering
				// leaves it at 2.
				switch (manager.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING: {
					String incomingNumber = extras
							.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
					Intent serviceIntent = new Intent(context,
							CallBlockService.class);
					serviceIntent
							.setAction("com.gardato.mcblocker.action_block_call");
					serviceIntent.putExtra(
							TelephonyManager.EXTRA_INCOMING_NUMBER,
							incomingNumber);
					context.startService(serviceIntent);
					CallCounter.count++;
					break;
				}
				case TelephonyManager.CALL_STATE_OFFHOOK: {
					CallCounter.count++;
					break;
				}
				case TelephonyManager.CALL_STATE_IDLE: {
					CallCounter.count = 0;
					break;
				}
				}
			}
		}
	}

}
