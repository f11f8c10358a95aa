// Stand-in for the popup-ad SDK (com.adcocoa.sdk). It shows no ad and makes no network call: it keeps
// the state the app gives it, answers open() through the listener and forgets everything on destroy().
package com.adcocoa.sdk;

import android.content.Context;

public class AdcocoaPopupAd {

	private static String platformId = null;
	private static Context context = null;
	private static AdcocoaPopupAdListener closeListener = null;
	private static boolean closeableOnBack = true;

	public static void setPlatformId(String id) {
		platformId = id;
	}

	public static void init(Context c) {
		context = c;
	}

	public static void setOnCloseListener(AdcocoaPopupAdListener listener) {
		closeListener = listener;
	}

	public static void setCloseableOnBackPressd(boolean closeable) {
		closeableOnBack = closeable;
	}

	/** Answers onSucceed once init has been given a context and a platform id, onError otherwise. */
	public static void open(Context c, AdcocoaPopupAdListener listener) {
		if (context == null || platformId == null) {
			listener.onError(-1, "not initialized");
		} else {
			listener.onSucceed();
		}
	}

	public static void destroy(Context c) {
		if (closeListener != null) {
			closeListener.onSucceed();
		}
		platformId = null;
		context = null;
		closeListener = null;
		closeableOnBack = true;
	}
}
