package com.gardato.mcblocker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * UI-thread handler of the import screen. Message 1, sent by ImportLoadTask when reading the call
 * log or the SMS log fails, shows a toast.
 */
class ImportHandler extends Handler {

	final ImportActivity activity;

	ImportHandler(ImportActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				Toast.makeText(activity, R.string.import_read_failed, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
