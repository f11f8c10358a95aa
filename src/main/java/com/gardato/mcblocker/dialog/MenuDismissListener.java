/*
 * Closes the owning MenuDialog when its close icon is clicked, through the package-private dialog
 * field.
 */
package com.gardato.mcblocker.dialog;

import android.view.View;
import android.view.View.OnClickListener;

class MenuDismissListener implements OnClickListener {
	final MenuDialog owner;

	MenuDismissListener(MenuDialog parent) {
		this.owner = parent;

	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
