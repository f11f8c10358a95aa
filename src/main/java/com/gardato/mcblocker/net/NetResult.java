/*
 * Plain holder for a network call's outcome; its two shared error messages are read from app
 * resources when the class loads, so BlockerApp.appContext must already be set.
 */
package com.gardato.mcblocker.net;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.R;

public class NetResult {

	public static final String connectFailedMessage = BlockerApp.appContext
			.getResources().getString(R.string.http_connect_failed);
	public static final String networkUnavailableMessage = BlockerApp.appContext
			.getResources().getString(R.string.network_not_available);

	public int statusCode = -1;
	public boolean success = false;
	public String message = null;
	public String data = null;

	public NetResult() {
	}

}
