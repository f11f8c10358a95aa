package com.gardato.mcblocker.blocking;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * On any change to the observed content, asks the BlockManager to reload through reloadContacts.
 * Callbacks are delivered on the Handler given here.
 */
class ContactObserver extends ContentObserver {
	//~ Instance fields ****************************************************************************
	
	final BlockManager controller;
	
	//~ Constructors *******************************************************************************
	
	ContactObserver(BlockManager controller, Handler handler) {
		super(handler);
		this.controller = controller;
	}
	
	//~ Methods ************************************************************************************
	
	/* Update Contacts.*/
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		controller.reloadContacts();
		System.out.println("-------------updateContacts");
	}
}
