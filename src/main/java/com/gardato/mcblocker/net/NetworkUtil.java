/*
 * Two static probes of the device's telephony state: getNetworkType reports which data link is
 * connected, and getOperatorType sorts the SIM's subscriber ID into one of three prefix groups or
 * returns a negative code.
 */
package com.gardato.mcblocker.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class NetworkUtil {

	public static int getNetworkType(Context context) {
		int type = -1;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			type = -1;
		} else {
			NetworkInfo mobileInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Wi-Fi is checked first, so with both links connected the result is 1; mobile alone
			// gives 0, and neither link or no ConnectivityManager leaves -1.
			if (wifiInfo != null && wifiInfo.isConnected()) {
				type = 1;
			} else if (mobileInfo != null && mobileInfo.isConnected()) {
				type = 0;
			}
		}
		return type;
	}

	public static int getOperatorType(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String subscriberId = manager.getSubscriberId();
		// The prefix groups map to 0, 1 and 2, and any other ID to -1; with no subscriber ID, a
		// GSM phone whose default locale country is CN gives -3 and anything else gives -2.
		if (subscriberId != null) {
			if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")
					|| subscriberId.startsWith("46007")) {
				return 0;
			} else if (subscriberId.startsWith("46001")
					|| subscriberId.startsWith("46006")) {
				return 1;
			} else if (subscriberId.startsWith("46003")
					|| subscriberId.startsWith("46005")) {
				return 2;
			} else {
				return -1;
			}
		} else {
			if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
				String country = Locale.getDefault().getCountry();
				if (country != null && country.equals("CN"))
					return -3;
			}
			return -2;
		}
	}

}
