/*
 * Routes clicks on AlertDialog2's confirm and cancel buttons to its AlertListener by view id.
 * Other ids do nothing, and neither branch dismisses the dialog.
 */
package com.gardato.mcblocker.dialog;

import android.view.View;
import android.view.View.OnClickListener;

import com.gardato.mcblocker.R;

class AlertClickListener implements OnClickListener {
	final AlertDialog2 owner;

	AlertClickListener(AlertDialog2 parent) {
		this.owner = parent;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_confirm:
			owner.listener.onConfirm();
			break;
		case R.id.button_cancel:
			owner.listener.onCancel();
			break;
		}
	}
}
