/*
 * Open listener passed with the popup ad request from ShowPopupAdRunnable; both callbacks are
 * empty, so the outcome of opening is ignored.
 */
package com.gardato.mcblocker;

import com.adcocoa.sdk.AdcocoaPopupAdListener;

class PopupAdOpenListener implements AdcocoaPopupAdListener {

	final ShowPopupAdRunnable runnable;
	
	PopupAdOpenListener(ShowPopupAdRunnable runnable) {
		this.runnable = runnable;
	}
	
	@Override
	public void onError(int code, String message) {
		// no-op
	}

	@Override
	public void onSucceed() {
		// no-op
	}
}
