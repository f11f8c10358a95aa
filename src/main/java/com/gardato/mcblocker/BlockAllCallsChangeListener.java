/*
 * Keeps block-all-calls and block-calls-not-in-contacts exclusive: switching this on unchecks the
 * other preference and clears its flag in BlockManager.blockSettings, then the new value is
 * stored.
 */
package com.gardato.mcblocker;

import android.preference.Preference;

import com.gardato.mcblocker.blocking.BlockManager;

class BlockAllCallsChangeListener implements Preference.OnPreferenceChangeListener {

	final ConfigActivity activity;
	
	BlockAllCallsChangeListener(ConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if ((Boolean) newValue
				&& activity.blockNotInContactsCallPref.isChecked()) {
			activity.blockNotInContactsCallPref.setChecked(false);
			BlockManager.blockSettings.blockNotInContactsCall = false;
		}
		
		BlockManager.blockSettings.blockAllCalls = (Boolean) newValue;
		
		return true;
	}
}
