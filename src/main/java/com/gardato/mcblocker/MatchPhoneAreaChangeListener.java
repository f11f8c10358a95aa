/*
 * Copies the preference's checked state into BlockManager.matchPhoneArea and accepts the change so
 * it is stored.
 */
package com.gardato.mcblocker;

import android.preference.Preference;

import com.gardato.mcblocker.blocking.BlockManager;

class MatchPhoneAreaChangeListener implements Preference.OnPreferenceChangeListener {

	final ConfigActivity activity;
	
	MatchPhoneAreaChangeListener(ConfigActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		BlockManager.matchPhoneArea = (Boolean) newValue;
		return true;
	}

}
