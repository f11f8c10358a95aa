/*
 * Releases the MediaPlayer once playback completes.
 */
package com.gardato.mcblocker.task;

import android.media.MediaPlayer;

class PlayerReleaseListener implements MediaPlayer.OnCompletionListener{

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
	}

	
	
}
