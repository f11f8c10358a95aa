/*
 * Writes each day checkbox's state into the matching dayN field of the shared BlockSettings, as 1
 * or 0, and flags the settings as modified. It never refreshes the adapter itself. DismissListener
 * and KeyDismissListener do that when modified is set.
 */
package com.gardato.mcblocker.ui;

import android.widget.CompoundButton;

import com.gardato.mcblocker.R;
import com.gardato.mcblocker.model.BlockSettings;

class DayCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final BlockByTimeAdapter owner;
    
    private final BlockSettings settings;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
    {
    	// There are eight boxes, day0 through day7. Any other id is ignored and leaves modified
    	// unchanged.
    	switch(buttonView.getId())
    	{
    	case R.id.checkBox_day0:
    		settings.day0 = isChecked?1:0;
            settings.modified = true;
            break;
    	case R.id.checkBox_day1:
    		settings.day1 = isChecked?1:0;
            settings.modified = true;
            break;
    	case R.id.checkBox_day2:
    		settings.day2 = isChecked?1:0;
            settings.modified = true;
            break;
    	case R.id.checkBox_day3:
    		settings.day3 = isChecked?1:0;
            settings.modified = true;
            break;
    	case R.id.checkBox_day4:
    		settings.day4 = isChecked?1:0;
            settings.modified = true;
            break;
    	case R.id.checkBox_day5:
    		settings.day5 = isChecked?1:0;
            settings.modified = true;
            break;
    	case R.id.checkBox_day6:
    		settings.day6 = isChecked?1:0;
            settings.modified = true;
            break;
    	case R.id.checkBox_day7:
    		settings.day7 = isChecked?1:0;
            settings.modified = true;
            break;
    	}
	}
    
    DayCheckListener(BlockByTimeAdapter adapter, BlockSettings settings){
    	owner = adapter;
    	this.settings = settings;
    }
}
