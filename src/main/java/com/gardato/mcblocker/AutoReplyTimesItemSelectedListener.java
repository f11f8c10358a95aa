/*
 * Spinner listener that maps the selected position through the activity's timesOptions array to a
 * reply limit, then both saves it with AppSettings and copies it into the static
 * BlockManager.maxReplyTimes field.
 */
package com.gardato.mcblocker;

import android.view.View;
import android.widget.AdapterView;

import com.gardato.mcblocker.blocking.AppSettings;
import com.gardato.mcblocker.blocking.BlockManager;

class AutoReplyTimesItemSelectedListener implements
		AdapterView.OnItemSelectedListener {
	
	final AutoReplyTimesActivity activity;
	
	AutoReplyTimesItemSelectedListener(AutoReplyTimesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		int times = activity.timesOptions[position];
		AppSettings.setMaxReplyTimes(times);
		BlockManager.maxReplyTimes = times;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
