/*
 * Dialog button handler on the lock screen that clears the password field and hides and empties
 * the message view.
 */
package com.gardato.mcblocker;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardato.mcblocker.util.Utils;

class ClearInputListener implements DialogInterface.OnClickListener {

	final LockActivity activity;
	
	private final TextView messageView;
	private final EditText passwordInput;
	
	ClearInputListener(LockActivity activity, TextView messageView, EditText passwordInput) {

		this.activity = activity;
		this.messageView = messageView;
		this.passwordInput = passwordInput;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Passes true, the same value PasswordVerifyListener uses after a correct password, while
		// its error paths pass false.
		Utils.setDialogShowing(dialog, true);
	
		messageView.setVisibility(View.GONE);
		messageView.setText("");
		
		passwordInput.setText("");
	}
}
