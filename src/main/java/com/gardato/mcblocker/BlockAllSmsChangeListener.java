/*
 * Keeps block-all-SMS and block-SMS-not-in-contacts exclusive: switching this on unchecks the
 * other preference and clears its flag in BlockManager.blockSettings, then the new value is
 * stored.
 */
package com.gardato.mcblocker;

import android.preference.Preference;

import com.gardato.mcblocker.blocking.BlockManager;

class BlockAllSmsChangeListener implements Preference.OnPreferenceChangeListener {

	final ConfigActivity activity;
	
	BlockAllSmsChangeListener(ConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if((Boolean) newValue && activity.blockNotInContactsSmsPref.isChecked()) {
    		activity.blockNotInContactsSmsPref.setChecked(false);
    		BlockManager.blockSettings.blockNotInContactsSms = false;
    	}
		
		BlockManager.blockSettings.blockAllSms = (Boolean) newValue;
		
		return true;
	}
}
