/*
 * Close callback for the popup ad opened in PopupAdRunnable. Both of its methods do nothing.
 */
package com.gardato.mcblocker;

import com.adcocoa.sdk.AdcocoaPopupAdListener;

class PopupAdCloseListener2 implements AdcocoaPopupAdListener
{
	final PopupAdRunnable owner;
	PopupAdCloseListener2(PopupAdRunnable owner)
	{
		this.owner = owner;
	}

	@Override
	public void onSucceed()
	{

	}

	@Override
	public void onError(int errorCode, String message)
	{

	}

}
