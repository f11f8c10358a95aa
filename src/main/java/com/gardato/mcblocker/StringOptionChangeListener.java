/*
 * Updates the country summary from the chosen value, stores it as BlockManager.countryCode and
 * accepts the change.
 */
package com.gardato.mcblocker;

import android.preference.Preference;

import com.gardato.mcblocker.blocking.BlockManager;

class StringOptionChangeListener implements Preference.OnPreferenceChangeListener {

	final ConfigActivity activity;
	
	StringOptionChangeListener(ConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
		activity.updateCountrySummary(String.valueOf(newValue));
		BlockManager.countryCode = String.valueOf(newValue);
		
		return true;
	}
}
