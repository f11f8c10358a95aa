package com.gardato.mcblocker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.gardato.mcblocker.net.NetResult;

/**
 * UI-thread handler of the FAQ screen. Message 1, sent by FaqLoadTask when the server's FAQ is not
 * valid JSON, closes the wait dialog and shows the connect-failed text.
 */
class FaqHandler extends Handler {

	final FaqActivity activity;

	FaqHandler(FaqActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();
					activity.progressDialog = null;
				}
				Toast.makeText(activity.context, NetResult.connectFailedMessage, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
