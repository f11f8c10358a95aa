/*
 * Sets up and opens a popup ad from SettingActivity's context.
 */
package com.gardato.mcblocker;

import com.adcocoa.sdk.AdcocoaPopupAd;

class PopupAdRunnable implements Runnable
{
	final SettingActivity activity;
	PopupAdRunnable(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// The platform id, init, close listener and back-press option are all set before open.
		AdcocoaPopupAd.setPlatformId("YOUR_ADCOCOA_PLATFORM_ID");
		AdcocoaPopupAd.init(activity.context);
		AdcocoaPopupAd.setOnCloseListener(new PopupAdCloseListener2(this));
		// With false, the back button does not close the popup.
		AdcocoaPopupAd.setCloseableOnBackPressd(false);
		AdcocoaPopupAd.open(activity.context, new PopupAdOpenListener2(this));
	}
}
