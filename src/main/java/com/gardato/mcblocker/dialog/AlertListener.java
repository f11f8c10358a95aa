/*
 * Receives AlertDialog2 button clicks; implementations must dismiss the dialog themselves.
 */
package com.gardato.mcblocker.dialog;

public interface AlertListener {
	void onConfirm();
	void onCancel();
}
