/*
 * Switches blocking of callers not in contacts, rejecting the change with a toast when
 * BlockManager.hasContacts() is false. Enabling it unchecks the block-all-calls preference and
 * clears that flag, keeping the two exclusive.
 */
package com.gardato.mcblocker;

import android.preference.Preference;
import android.widget.Toast;

import com.gardato.mcblocker.blocking.BlockManager;

class BlockNotInContactsCallChangeListener implements Preference.OnPreferenceChangeListener {

	final ConfigActivity activity;
	
	BlockNotInContactsCallChangeListener(ConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean changed = true;
		if (!BlockManager.hasContacts()) {
    		Toast.makeText(activity.context, R.string.config_block_not_in_contacts_not_support, Toast.LENGTH_SHORT).show();
    		changed = false;
    	} else {
    		if((Boolean) newValue && activity.blockAllCallsPref.isChecked()) {
        		activity.blockAllCallsPref.setChecked(false);
        		BlockManager.blockSettings.blockAllCalls = false;
        	}
    		BlockManager.blockSettings.blockNotInContactsCall = (Boolean) newValue;
    	}
		// False makes the preference keep its previous checked state.
		return changed;
	}
}
