/*
 * Handles the set-password button of the help screen's password dialog. On a mismatch between the
 * two fields it shows the hint and passes false to Utils.setDialogShowing. Otherwise it clears
 * both fields, hides the hint, passes true and stores a lock value through AppSettings.setLock. An
 * empty password is stored as it is and reported as cleared; any other password is encoded as
 * UTF-8 and run through Utils.xorMd5Hex first.
 */
package com.gardato.mcblocker;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gardato.mcblocker.blocking.AppSettings;
import com.gardato.mcblocker.util.Utils;

import java.io.UnsupportedEncodingException;

/**
 * Click event handler to set the password.
 * 
 */
class SetPasswordClickListener implements DialogInterface.OnClickListener {
	final HelpActivity activity;
	private final EditText passwordField;
	private final EditText confirmField;
	private final TextView hintView;

	SetPasswordClickListener(HelpActivity helpActivity,
			EditText passwordEditText, EditText confirmEditText,
			TextView confirmHinttextView) {
		activity = helpActivity;
		passwordField = passwordEditText;
		confirmField = confirmEditText;
		hintView = confirmHinttextView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String password = passwordField.getText().toString();
		if (!password.equals(confirmField.getText().toString())) {
			// Show the alert message and keep the dialog showing
			hintView.setVisibility(View.VISIBLE);
			Utils.setDialogShowing(dialog, false);
		} else {
			passwordField.setText("");
			confirmField.setText("");
			hintView.setVisibility(View.GONE);
			Utils.setDialogShowing(dialog, true);
			if (password.equals("")) {
				AppSettings.setLock(password);
				Toast.makeText(activity.context,
						R.string.software_lock_password_clear,
						Toast.LENGTH_SHORT).show();
			} else {
				// Encoding or resource lookup failures are only printed, after the fields have
				// already been cleared.
				try {
					String md5Hex = Utils.xorMd5Hex(
							password.getBytes("UTF-8"), 'e');
					// A null result stores nothing and shows the set-failed toast.
					if (md5Hex != null) {
						AppSettings.setLock(md5Hex);
						Toast.makeText(activity.context,
								R.string.software_lock_password_set,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity.context,
								R.string.software_lock_password_set_failed,
								Toast.LENGTH_SHORT).show();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
