/*
 * Copies the displayed SMS text to the clipboard and confirms with a toast; when the text is
 * empty, nothing is copied and no toast appears.
 */
package com.gardato.mcblocker;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

class CopySmsListener implements View.OnClickListener {

	final ReplyActivity activity;
	
	CopySmsListener(ReplyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {

		String text = activity.smsText.getText().toString();

		if(text == null || text.length() <= 0)
			return;

		// This is the older android.text.ClipboardManager, whose setText stores plain text.
		ClipboardManager manager = (ClipboardManager)
				activity.getSystemService(Context.CLIPBOARD_SERVICE);

		manager.setText(text);

		Toast.makeText(
				activity.context, 
				activity.getResources().getString(R.string.sms_copied), 
				Toast.LENGTH_SHORT).show();
	}
}
