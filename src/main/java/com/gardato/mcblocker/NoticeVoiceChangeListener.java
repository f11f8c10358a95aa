/*
 * Copies the preference's checked state into BlockManager.noticeVoice and accepts the change so it
 * is stored.
 */
package com.gardato.mcblocker;

import android.preference.Preference;

import com.gardato.mcblocker.blocking.BlockManager;

class NoticeVoiceChangeListener implements Preference.OnPreferenceChangeListener {

	final ConfigNoticeActivity activity;
	
	NoticeVoiceChangeListener(ConfigNoticeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		BlockManager.noticeVoice = (Boolean) newValue;
		return true;
	}
}
