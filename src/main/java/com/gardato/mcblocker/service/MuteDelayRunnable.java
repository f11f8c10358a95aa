/*
 * Mutes the ring stream for the given number of seconds on the calling thread and unmutes it in
 * finally, so an interrupt still restores the ringer.
 */
package com.gardato.mcblocker.service;

import android.content.Context;
import android.media.AudioManager;

class MuteDelayRunnable implements Runnable {

	private final long delaySeconds;
	
	final CallBlockService service;
	
	MuteDelayRunnable(CallBlockService service, long delaySeconds) {
		this.service = service;
		this.delaySeconds = delaySeconds;
	}
	
	public void run() {
		AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamMute(AudioManager.STREAM_RING, true);
		try {
			// Converts seconds to milliseconds; for example, 5 becomes 5000.
			Thread.currentThread().sleep(delaySeconds * 1000);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		} finally {
			audioManager.setStreamMute(AudioManager.STREAM_RING, false);
		}
	}
	
}
