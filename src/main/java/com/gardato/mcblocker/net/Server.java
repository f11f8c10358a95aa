/*
 * Lazily created singleton whose URL getters are all native methods from the library loaded in the
 * static block; that library loads when the class initializes, before getInstance can return an
 * instance.
 */
package com.gardato.mcblocker.net;

public class Server {

	private static Server instance = null;

	private Server() {
	}

	public static synchronized Server getInstance() {
		if (instance == null) {
			instance = new Server();
		}
		return instance;
	}

	public native String getAdStURL();

	public native String getMessageURL();

	public native String getRecommendURL();

	public native String getFeedbackURL();

	public native String getContactURL();

	public native String getVersionURL();

	public native String getApkURL();

	public native String getFaqURL();

	public native String getPostExceptionURL();

	public native String getReportNumberURL();

	static {
		System.loadLibrary("01");
	}

}
