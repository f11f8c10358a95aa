/*
 * Releases a failed player and returns true, marking the error handled.
 */
package com.gardato.mcblocker.task;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener{

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mp.release();
		return true;
	}

}
