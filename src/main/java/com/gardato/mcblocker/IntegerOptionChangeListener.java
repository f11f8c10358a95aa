/*
 * Handles the call transform choice: updates the summary from the new value, parses it as an int
 * for dialTransformCode and always accepts the change.
 */
package com.gardato.mcblocker;

import android.preference.Preference;

class IntegerOptionChangeListener implements Preference.OnPreferenceChangeListener {

	final ConfigActivity activity;
	
	IntegerOptionChangeListener(ConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
			activity.updateCallTransformSummary(String.valueOf(newValue));
			// parseInt throws on non-numeric text, so this relies on digit-only entry values.
			int transformType = Integer.parseInt(newValue.toString());
			activity.dialTransformCode(transformType);
		return true;
	}
}
