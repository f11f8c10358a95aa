/*
 * Validates the ring-once seconds; a value that does not match shows a toast and returns false so
 * the preference keeps its old value. A valid value goes into BlockManager.ringOnceSeconds and the
 * summary.
 */
package com.gardato.mcblocker;

import android.preference.Preference;
import android.widget.Toast;

import com.gardato.mcblocker.blocking.BlockManager;

class TwoDigitInputChangeListener implements Preference.OnPreferenceChangeListener {

	final ConfigActivity activity;
	
	TwoDigitInputChangeListener(ConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean changed = false;
		// Only one or two digits pass, so parseInt cannot throw and the seconds are always 0 to 99.
		if(!String.valueOf(newValue).matches("\\d{1,2}")) {
			// error
        	Toast.makeText(activity.context, R.string.input_error, Toast.LENGTH_SHORT).show();
        }
        else {
        	// E.g. "05" parses to 5, while the summary shows the text "05" as entered.
        	BlockManager.ringOnceSeconds = Integer.parseInt(String.valueOf(newValue));
            activity.updateRingOnceSummary(String.valueOf(newValue));
            changed = true;
         }
		return changed;
	}
}
