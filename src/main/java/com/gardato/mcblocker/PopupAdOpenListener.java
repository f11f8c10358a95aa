package com.gardato.mcblocker;

import com.adcocoa.sdk.AdcocoaPopupAdListener;

class PopupAdOpenListener implements AdcocoaPopupAdListener {

	final ShowPopupAdRunnable runnable;
	
	PopupAdOpenListener(ShowPopupAdRunnable runnable) {
		this.runnable = runnable;
	}
	
	@Override
	public void onError(int arg0, String arg1) {
		// no-op
	}

	@Override
	public void onSucceed() {
		// no-op
	}
}
