/*
 * Stores the chosen start or end of the blocking period in the shared BlockSettings as minutes
 * since midnight, and marks the settings modified.
 */
package com.gardato.mcblocker.ui;

import android.widget.TimePicker;

import com.gardato.mcblocker.R;
import com.gardato.mcblocker.model.BlockSettings;

class PeriodTimeListener implements TimePicker.OnTimeChangedListener
{
    final BlockByTimeAdapter owner;
    
    private final BlockSettings settings;
    
    PeriodTimeListener(BlockByTimeAdapter adapter, BlockSettings settings){
    	owner = adapter;
    	this.settings = settings;
    }

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) 
	{
		// For example, 7:30 gives 450; values run from 0 to 1439.
		int minuteOfDay = hourOfDay*60+minute;
		switch(view.getId())
		{
		case R.id.timePicker_period_from:
			// While owner.items is null, neither the time nor modified is changed.
			if(owner.items != null)
			{
				settings.periodFrom = minuteOfDay;
				settings.modified = true;
			}
			break;

		case R.id.timePicker_period_to:
			if(owner.items != null)
			{
				settings.periodTo = minuteOfDay;
				settings.modified = true;
			}
			break;
		}
	}
}
