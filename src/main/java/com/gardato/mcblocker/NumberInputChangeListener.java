/*
 * Validates the transform-to number, accepting 0 to 20 digits; anything else shows a toast and is
 * rejected. An accepted number updates the summary and is passed to dialTransformNumber.
 */
package com.gardato.mcblocker;

import android.preference.Preference;
import android.widget.Toast;

class NumberInputChangeListener implements Preference.OnPreferenceChangeListener {

	final ConfigActivity activity;
	
	NumberInputChangeListener(ConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean changed = false;
		if(!String.valueOf(newValue).matches("\\d{0,20}")) {
			// error
        	Toast.makeText(activity.context, R.string.input_error, Toast.LENGTH_SHORT).show();
        }
        else {
    		String number = (String) newValue;
    		activity.updateTransformToSomebodySummary(String.valueOf(newValue));
    		activity.dialTransformNumber(number);
    		
    		// An empty number, allowed by {0,20}, also resets the call transform preference and
    		// its summary to "0".
    		if (number.equals("")) {
				activity.callTransformPref.setValue("0");
				activity.updateCallTransformSummary("0");
    		}
    		changed = true;
         }
		return changed;
	}
}
