/*
 * Copies the preference's checked state into BlockManager.blockSettings.whiteListEnabled and
 * accepts the change so the preference stores it.
 */
package com.gardato.mcblocker;

import android.preference.Preference;

import com.gardato.mcblocker.blocking.BlockManager;

class ProfileFlagChangeListener implements Preference.OnPreferenceChangeListener {

	final ConfigActivity activity;
	
	ProfileFlagChangeListener(ConfigActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		BlockManager.blockSettings.whiteListEnabled = (Boolean) newValue;
		return true;
	}

}
