package com.gardato.mcblocker;

import android.preference.Preference;

import com.gardato.mcblocker.blocking.BlockManager;

/**
 * Copies the checkbox state into blockSettings.blockHidden. Returning true lets the
 * preference save it.
 */
class ExtraBlockOptionChangeListener implements Preference.OnPreferenceChangeListener {

	final ConfigActivity activity;
	
	ExtraBlockOptionChangeListener(ConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
		BlockManager.blockSettings.blockHidden = (Boolean) newValue;
		
		return true;
	}
}
