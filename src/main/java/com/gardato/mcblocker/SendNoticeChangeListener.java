/*
 * Copies the preference's checked state into BlockManager.sendNotice and accepts the change so it
 * is stored.
 */
package com.gardato.mcblocker;

import android.preference.Preference;

import com.gardato.mcblocker.blocking.BlockManager;

class SendNoticeChangeListener implements Preference.OnPreferenceChangeListener {

	final ConfigNoticeActivity activity;
	
	SendNoticeChangeListener(ConfigNoticeActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		BlockManager.sendNotice = (Boolean) newValue;
		return true;
	}

}
