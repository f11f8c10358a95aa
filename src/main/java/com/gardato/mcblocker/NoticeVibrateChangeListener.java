/*
 * Copies the preference's checked state into BlockManager.noticeVibrate and accepts the change so
 * it is stored.
 */
package com.gardato.mcblocker;

import android.preference.Preference;

import com.gardato.mcblocker.blocking.BlockManager;

class NoticeVibrateChangeListener implements Preference.OnPreferenceChangeListener {

	final ConfigNoticeActivity activity;
	
	NoticeVibrateChangeListener(ConfigNoticeActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		BlockManager.noticeVibrate = (Boolean) newValue;
		return true;
	}

}
