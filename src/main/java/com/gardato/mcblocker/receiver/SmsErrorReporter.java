/*
 * Runnable that builds a text report of a throwable caught in the SMS receiver, with a fixed
 * header, the message and then one stack frame per CRLF-separated line, and posts it to the
 * exception URL from Server.
 */
package com.gardato.mcblocker.receiver;

import com.gardato.mcblocker.blocking.HttpHelper;
import com.gardato.mcblocker.net.Server;

class SmsErrorReporter implements Runnable {

	final SmsBlockReceiver receiver;
	private final Throwable error;

	SmsErrorReporter(SmsBlockReceiver receiver, Throwable e) {
		this.receiver = receiver;
		this.error = e;
	}

	@Override
	public void run() {
		StringBuffer sb = new StringBuffer();
		sb.append("capture from sms reciever").append("\r\n");
		sb.append(error.getMessage()).append("\r\n");
		StackTraceElement[] stackElements = error.getStackTrace();
		for (int i = 0; i < stackElements.length; i++) {
			sb.append(stackElements[i].toString()).append("\r\n");
		}
		HttpHelper.postMultipartContent(Server.getInstance()
				.getPostExceptionURL(), sb.toString());
	}

}
