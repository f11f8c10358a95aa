/*
 * Sets up and opens a popup ad on the area-query screen. It sets the platform id, initialises the
 * SDK, registers a close listener, disables closing with back, then opens the ad.
 */
package com.gardato.mcblocker;

import com.adcocoa.sdk.AdcocoaPopupAd;

class ShowPopupAdRunnable implements Runnable {

	final QueryAreaActivity activity;
	
	ShowPopupAdRunnable(QueryAreaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {

		AdcocoaPopupAd.setPlatformId("YOUR_ADCOCOA_PLATFORM_ID");
		
		AdcocoaPopupAd.init(activity.context);
		
		AdcocoaPopupAd.setOnCloseListener(new PopupAdCloseListener(this));
		AdcocoaPopupAd.setCloseableOnBackPressd(false);
		
		AdcocoaPopupAd.open(activity.context, new PopupAdOpenListener(this));
	}
}
