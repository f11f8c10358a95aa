/*
 * Handles the cancel button of the help screen's password dialog: it passes true to
 * Utils.setDialogShowing, empties the password and confirmation fields and hides the hint, so the
 * dialog opens blank next time.
 */
package com.gardato.mcblocker;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardato.mcblocker.util.Utils;

/**
 * Click event handler to cancel the dialog.
 * 
 */
class CancelPasswordClickListener implements DialogInterface.OnClickListener {
	final HelpActivity activity;
	private final EditText passwordField;
	private final EditText confirmField;
	private final TextView hintView;

	CancelPasswordClickListener(HelpActivity helpActivity,
			EditText passwordEditText, EditText confirmEditText,
			TextView confirmHintTextView) {
		activity = helpActivity;
		passwordField = passwordEditText;
		confirmField = confirmEditText;
		hintView = confirmHintTextView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Matches the success path of SetPasswordClickListener, which also passes true before
		// clearing the same fields.
		Utils.setDialogShowing(dialog, true);
		passwordField.setText("");
		confirmField.setText("");
		hintView.setVisibility(View.GONE);
	}

}
