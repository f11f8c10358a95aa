/*
 * Handles the three buttons of the reply screen: back finishes the activity, SMS sends the typed
 * reply to activity.number, and call dials that number. SMS and call both refuse when the number
 * equals the unknown-number label, and show a permission toast when the send or call fails to
 * start.
 */
package com.gardato.mcblocker;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Toast;

class ReplyActionListener implements View.OnClickListener {

	final ReplyActivity activity;
	
	ReplyActionListener(ReplyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {

		int id = view.getId();

		switch(id) {

		case R.id.button_back:

			activity.finish();
			break;

		case R.id.button_sms:
			
			if(activity.number.equals(activity.unknownNumberLabel)) {

				Toast.makeText(
						activity.context, 
						R.string.cannot_send_sms, 
						Toast.LENGTH_SHORT).show();
				
				return;
			}
			
			String text = activity.replyInput.getText().toString();

			if(text == null || text.length() == 0) {
				
				String message = activity.getResources().getString(R.string.sms_input_mention);
				Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
				
				return;
			}

			try {

				// Sent and delivered results come back as broadcasts with these two actions, which
				// SmsStatusReceiver matches to show status toasts; both PendingIntents use request
				// code 0 and no flags.
				Intent sentIntent = new Intent("com.gardato.mcblocker.sms_sent");
				PendingIntent sentPI = PendingIntent.getBroadcast(activity.context, 0, sentIntent, 0);

				Intent deliverIntent = new Intent("com.gardato.mcblocker.sms_deliver");
				PendingIntent deliverPI = PendingIntent.getBroadcast(activity.context, 0, deliverIntent, 0);

				SmsManager manager = SmsManager.getDefault();
				// A null service-center address makes SmsManager use the default one.
				manager.sendTextMessage(activity.number, null, text, sentPI, deliverPI);
			}
			catch(Exception e) {
				
				// Any exception here, such as a missing SMS permission, is reported with the
				// permission toast.
				Toast.makeText(
						activity.context, 
						R.string.sms_reply_permission_deny, 
						Toast.LENGTH_SHORT).show();
				
				e.printStackTrace();
			}
			
			break;

		case R.id.button_call:

			if(activity.number.equals(activity.unknownNumberLabel)) {
				Toast.makeText(activity.context, R.string.cannot_call, Toast.LENGTH_SHORT).show();
				return;
			}
			
			try {

				String url = "tel:" + activity.number;

				Uri uri = Uri.parse(url);
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// requires the call permission.
				Intent callDial = new Intent(Intent.ACTION_CALL, uri);
				activity.startActivity(callDial);
			}
			catch(Exception e) {
				
				Toast.makeText(activity.context, R.string.call_permission_deny, Toast.LENGTH_SHORT).show();
				
				e.printStackTrace();
			}
			
			break;

		default:
			break;
		}
	}
}
