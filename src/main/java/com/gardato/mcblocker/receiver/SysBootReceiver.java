/*
 * On any broadcast it only calls AppSettings.isStarted and ignores the result; the intent's action
 * is not checked.
 */
package com.gardato.mcblocker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardato.mcblocker.blocking.AppSettings;

public class SysBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppSettings.isStarted();
	}

}
