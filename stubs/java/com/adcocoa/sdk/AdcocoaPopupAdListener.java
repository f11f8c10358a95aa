// Stand-in for the popup-ad SDK's listener interface (com.adcocoa.sdk). The ad service cannot be had
// here; this holds only the members the app calls.
package com.adcocoa.sdk;

public interface AdcocoaPopupAdListener {
	void onSucceed();

	void onError(int code, String message);
}
