/*
 * Intercepts incoming SMS broadcasts while blocking is on, decides from the first PDU's sender
 * whether to block, and if so aborts the broadcast and passes all PDUs with the matched account's
 * name and area to SmsBlockService. Settings for the current scheduled period take precedence over
 * the general block settings. Any throwable is reported on a new thread through SmsErrorReporter.
 */
package com.gardato.mcblocker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.model.Account;
import com.gardato.mcblocker.model.SettingsFlags;
import com.gardato.mcblocker.service.SmsBlockService;

public class SmsBlockReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (BlockManager.serviceEnabled) {
			String action = intent.getAction();
			if (action == null || action.length() == 0)
				return;
			try {
				if (action
						.equals("android.provider.Telephony.SMS_RECEIVED")
						|| action
								.equals("android.provider.Telephony.GSM_SMS_RECEIVED")) {
					Bundle bundle = intent.getExtras();
					final Object messages[] = (Object[]) (bundle == null ? null
							: bundle.get("pdus"));
					if (messages != null) {
						// Only the first PDU is parsed to find the sender; for a multipart message
						// the remaining PDUs are still forwarded to the service in the pdus extra.
						byte data[] = (byte[]) messages[0];
						SmsMessage sms = SmsMessage.createFromPdu(data);
						String number = sms.getDisplayOriginatingAddress();
						SettingsFlags settings = null;
						// Period settings apply only when scheduled days exist and
						// currentPeriodSettings returns non-null; otherwise the general
						// blockSettings are used.
						if (BlockManager.hasScheduledDays()) {
							settings = BlockManager.currentPeriodSettings();
						}
						if (settings == null) {
							settings = BlockManager.blockSettings;
						}
						Account account = BlockManager.resolveBlock(number,
								settings, false);
						// Only an account with blockSms set aborts the ordered broadcast,
						// keeping it from lower-priority receivers.
						if (account != null&&account.blockSms) {
							abortBroadcast();
							Intent serviceIntent = new Intent(context, SmsBlockService.class);
							serviceIntent.setAction("com.gardato.mcblocker.action_block_sms");
							serviceIntent.putExtra("pdus", messages);
							serviceIntent.putExtra("name", account.name);
							serviceIntent.putExtra("area", account.area);
							context.startService(serviceIntent);
						}
					}
				} else if (action
						.equals("android.provider.Telephony.WAP_PUSH_RECEIVED")) {
					intent.getByteArrayExtra("data");
				}
			} catch (Throwable e) {
				new Thread(new SmsErrorReporter(this, e))
						.start();
			}
		}
	}
}
