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
			ContactEntry e = new ContactEntry();
			SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdus[i]);
			e.sender = msg.getDisplayOriginatingAddress(); /* completed sender number */
			e.body = msg.getDisplayMessageBody(); /* message body */
			e.timestamp = msg.getTimestampMillis(); /* time received */
			e.name = senderName; /* sender name */
			e.area = area; /* area become phone number attribution */
			
			// try to append to the list
			if (messages.size() == 0) {
				messages.add(e);
			} else {
				boolean appended = false;
				for (int m = 0; m < messages.size(); m++) {
					ContactEntry earlier = messages.get(m);
					if (earlier.sender == null)
						break;
					/* the sender is same and the time interval is less than 1 second,
					 * we recognize them as the same message. */
					if (earlier.sender.equals(e.sender) && Math.abs(e.timestamp - earlier.timestamp) < 1000) {
						earlier.body += e.body;
						appended = true;
						break;
					}
				}
				if (!appended) {
					messages.add(e);
				}
			}
		}
		
		BlockerApp.mainHandler.post(new SmsDispatchTask(this, messages));
	}
	
}
