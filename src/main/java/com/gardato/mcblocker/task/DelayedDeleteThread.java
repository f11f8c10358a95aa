/*
 * Thread that sleeps for delayMillis and then deletes the newest matching call log entry; an
 * interrupt during the sleep skips the delete and only prints the trace.
 */
package com.gardato.mcblocker.task;

class DelayedDeleteThread extends Thread {

	private final long delayMillis;
	private final int callType;
	private final String number;

	DelayedDeleteThread(long delayMillis, int callType, String number) {
		this.delayMillis = delayMillis;
		this.callType = callType;
		this.number = number;
	}

	@Override
	public void run() {
		super.run();
		try {
			Thread.sleep(delayMillis);
			CallLogCleaner.deleteCallLog(callType, number);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
