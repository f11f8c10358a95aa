/*
 * Static helpers that alert the user through the app context: a one-shot vibration, and a
 * notification sound played once on the music stream.
 */
package com.gardato.mcblocker.task;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.R;

public class Notifier {

	public static void vibrate(){
		// Pattern: wait 0 ms, vibrate 1000, pause 500, vibrate 1000; repeat index -1 plays it
		// once.
		long[] pattern=new long[]{0,1000,500,1000};
		Vibrator vibrator = (Vibrator) BlockerApp.appContext.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(pattern, -1);
		}
	}
	
	public static void playNotificationRing(){
		MediaPlayer player=MediaPlayer.create(BlockerApp.appContext, R.raw.noti_ring);
		if(player!=null){
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.start();
			player.setOnCompletionListener(new PlayerReleaseListener());
			player.setOnErrorListener(new PlayerErrorListener());
		}
	}
	
}
