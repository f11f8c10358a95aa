package com.gardato.mcblocker.service;

public class CallCounter {
	/**
	 * Call state counter; an incoming call is ended only while it is at most 1,
	 * unless blocking after connect is enabled.
	 */
	public static int count = 0;
}
