/*
 * Receives the SMS sent and delivered broadcasts requested by ReplyActionListener and shows a
 * toast for each outcome, using the result code set on the broadcast.
 */
package com.gardato.mcblocker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

class SmsStatusReceiver extends BroadcastReceiver {

	final ReplyActivity activity;
	
	SmsStatusReceiver(ReplyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		if(intent.getAction().equals("com.gardato.mcblocker.sms_sent")) {
			
			// For a sent report, RESULT_OK means the message left the device.
			// RESULT_ERROR_RADIO_OFF gets its own message. Every other code falls through to the
			// generic failure toast.
			switch(getResultCode()) {
			
			case Activity.RESULT_OK:
				
				Toast.makeText(
						activity.context, 
						activity.getResources().getString(R.string.sms_send_ok), 
						Toast.LENGTH_SHORT).show();
				break;
				
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				
				Toast.makeText(
						activity.context, 
						activity.getResources().getString(R.string.sms_send_radio_error), 
						Toast.LENGTH_SHORT).show();
				
				break;
				
			default:
				
				Toast.makeText(
						activity.context, 
						activity.getResources().getString(R.string.sms_send_failure), 
						Toast.LENGTH_SHORT).show();
				break;
			}
			
		}
		else if(intent.getAction().equals("com.gardato.mcblocker.sms_deliver")) {
			
			switch(getResultCode()) {
			
			case Activity.RESULT_OK:
				
				Toast.makeText(
						activity.context, 
						activity.getResources().getString(R.string.sms_deliver_ok), 
						Toast.LENGTH_SHORT).show();
				break;
				
			// Delivery reports other than RESULT_OK show nothing.
			default:
				break;
			}
		}
	}
}
