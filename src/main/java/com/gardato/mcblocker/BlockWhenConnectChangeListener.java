/*
 * Copies the preference's checked state into BlockManager.blockWhenConnect and accepts the change
 * so the preference stores it.
 */
package com.gardato.mcblocker;

import android.preference.Preference;

import com.gardato.mcblocker.blocking.BlockManager;

class BlockWhenConnectChangeListener implements Preference.OnPreferenceChangeListener {

	final ConfigActivity activity;
	
	BlockWhenConnectChangeListener(ConfigActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		BlockManager.blockWhenConnect = (Boolean) newValue;
		return true;
	}

}
