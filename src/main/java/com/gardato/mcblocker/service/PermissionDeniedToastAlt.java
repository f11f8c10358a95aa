/*
 * Shows the same short permission-denied toast using the application context, packaged as a
 * Runnable.
 */
package com.gardato.mcblocker.service;

import android.widget.Toast;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.R;

class PermissionDeniedToastAlt implements Runnable {

	public void run() {
		Toast.makeText(BlockerApp.appContext, 
				R.string.block_permission_deny, Toast.LENGTH_SHORT).show();
	}
	
}
