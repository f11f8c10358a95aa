/*
 * Acts on the master blocking switch: off disables the block options category and stops blocking,
 * on enables it and starts blocking, each with a toast. The new value is then copied into
 * BlockManager.serviceEnabled and the change is accepted.
 */
package com.gardato.mcblocker;

import android.preference.Preference;
import android.widget.Toast;

import com.gardato.mcblocker.blocking.BlockManager;

class BlockSwitchChangeListener implements Preference.OnPreferenceChangeListener {

	final ConfigActivity activity;
	
	BlockSwitchChangeListener(ConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// newValue is a Boolean, so these two equals checks cover both states.
		if(newValue.equals(false)) {
			activity.blockCategory.setEnabled(false);
			BlockerApp.blockManager.stopBlocking();
			Toast.makeText(activity.context, R.string.block_function_disabled, Toast.LENGTH_SHORT).show();
		}
		else if(newValue.equals(true)) {
			activity.blockCategory.setEnabled(true);
			BlockerApp.blockManager.startBlocking();
			Toast.makeText(activity.context, R.string.block_function_enabled, Toast.LENGTH_SHORT).show();
		}
		BlockManager.serviceEnabled = (Boolean) newValue;
		return true;
	}
}
