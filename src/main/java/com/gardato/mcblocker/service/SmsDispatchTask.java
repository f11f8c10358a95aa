/*
 * Runs on the main handler and starts a separate SmsBlockTask for each rebuilt message, in list
 * order.
 */
package com.gardato.mcblocker.service;

import com.gardato.mcblocker.model.ContactEntry;

import java.util.ArrayList;

class SmsDispatchTask implements Runnable {

	/** message list catcher */
	private final ArrayList messages;
	
	final SmsParseThread parent;
	
	SmsDispatchTask(SmsParseThread parent, ArrayList messages) {
		this.parent = parent;
		this.messages = messages;
	}
	
	@Override
	public void run() {
		for (int i = 0; i < messages.size(); i++) {
			ContactEntry entry = (ContactEntry) messages.get(i);
			new SmsBlockTask(parent.service).execute(entry);
		}
	}

}
