/*
 * Checks the password typed in the lock dialog against the stored lock and, on a match, clears the
 * lock state and finishes the lock activity. Empty or wrong input shows a message and passes false
 * to Utils.setDialogShowing. A match passes true and resets the field and message.
 */
package com.gardato.mcblocker;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardato.mcblocker.blocking.AppSettings;
import com.gardato.mcblocker.util.Utils;

import java.io.UnsupportedEncodingException;

class PasswordVerifyListener implements DialogInterface.OnClickListener {

	final LockActivity activity;
	
	private final EditText passwordInput;
	private final TextView messageView;
	
	PasswordVerifyListener(
			LockActivity activity, 
			EditText passwordInput, 
			TextView messageView) {
		
		this.activity = activity;
		this.passwordInput = passwordInput;
		this.messageView = messageView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		String pwd = passwordInput.getText().toString();
		
		if (pwd == null || pwd.length() == 0) {
			
			messageView.setText(activity.emptyPasswordMessage);
			messageView.setVisibility(View.VISIBLE);
		
			Utils.setDialogShowing(dialog, false);
			
			return;
		}
		
		try {
			
			// The password is turned into UTF-8 bytes and passed with the key 'e' to
			// Utils.xorMd5Hex; the lock stored in AppSettings must have been produced the same way
			// for equals to match.
			byte[] input = pwd.getBytes("UTF-8");
			
			String encryptedPassword = Utils.xorMd5Hex(input, 'e');
			
			String lock = AppSettings.getLock();
		
			if (encryptedPassword != null && encryptedPassword.equals(lock)) {
				
				AppSettings.setLockState(false);
				
				activity.finish();
			}
			else {
				
				messageView.setText(activity.wrongPasswordMessage);
				messageView.setVisibility(View.VISIBLE);

				Utils.setDialogShowing(dialog, false);
				
				return;
			}
			
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		Utils.setDialogShowing(dialog, true);
		messageView.setVisibility(View.GONE);
		messageView.setText("");
		
		passwordInput.setText("");
	}
}
