/*
 * Shows a short toast telling the user the reply permission was denied, using the BlockManager's
 * context. Being a Runnable, it can be posted to a Handler so the toast is raised on a looper
 * thread.
 */
package com.gardato.mcblocker.blocking;

import android.widget.Toast;

import com.gardato.mcblocker.R;

class PermissionToast implements Runnable {
	//~ Instance fields ****************************************************************************
	
	final BlockManager controller;
	
	//~ Constructors *******************************************************************************
	
	PermissionToast(BlockManager controller) {
		this.controller = controller;
	}
	
	//~ Methods ************************************************************************************
	
	@Override
	public void run() {
		Toast.makeText(controller.context, R.string.sms_reply_permission_deny, Toast.LENGTH_SHORT)
				.show();
	}
}
