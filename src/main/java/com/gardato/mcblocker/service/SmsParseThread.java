package com.gardato.mcblocker.service;

import android.telephony.SmsMessage;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.model.ContactEntry;

import java.util.ArrayList;

class SmsParseThread extends Thread {
	
	Object[] pdus;
	
	String senderName;
	
	String area;
	
	final SmsBlockService service;
	
	public SmsParseThread(SmsBlockService service, Object[] pdus, String senderName, String area) {
		super();
		this.service = service;
		this.pdus = pdus;
		this.senderName = senderName;
		this.area = area;
	}
	
	@Override
	public void run() {
		super.run();
		
		final ArrayList<ContactEntry> messages = new ArrayList<ContactEntry>();
		// build the entire message from the pdus
		for (int i = 0; i < pdus.length; i++) {
			ContactEntry part = new ContactEntry();
			SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdus[i]);
			part.sender = msg.getDisplayOriginatingAddress(); /* completed sender number */
			part.body = msg.getDisplayMessageBody(); /* message body */
			part.timestamp = msg.getTimestampMillis(); /* time received */
			part.name = senderName; /* sender name */
			part.area = area; /* area become phone number attribution */
			
			// try to append to the list
			if (messages.size() == 0) {
				messages.add(part);
			} else {
				boolean appended = false;
				for (int m = 0; m < messages.size(); m++) {
					ContactEntry earlier = messages.get(m);
					if (earlier.sender == null)
						break;
					/* the sender is same and the time interval is less than 1 second,
					 * we recognize them as the same message. */
					if (earlier.sender.equals(part.sender) && Math.abs(part.timestamp - earlier.timestamp) < 1000) {
						earlier.body += part.body;
						appended = true;
						break;
					}
				}
				if (!appended) {
					messages.add(part);
				}
			}
		}
		
		BlockerApp.mainHandler.post(new SmsDispatchTask(this, messages));
	}
	
}
