/*
 * Closes the owning AlertDialog2 on click without calling its AlertListener, so the close icon
 * never triggers onCancel.
 */
package com.gardato.mcblocker.dialog;

import android.view.View;
import android.view.View.OnClickListener;

class AlertDismissListener implements OnClickListener {
	final AlertDialog2 owner;

	AlertDismissListener(AlertDialog2 parent) {
		this.owner = parent;

	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
