/*
 * Open callback passed to the popup ad in PopupAdRunnable. Both result methods do nothing.
 */
package com.gardato.mcblocker;

import com.adcocoa.sdk.AdcocoaPopupAdListener;

class PopupAdOpenListener2 implements AdcocoaPopupAdListener
{
	final PopupAdRunnable owner;
	PopupAdOpenListener2(PopupAdRunnable owner)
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
