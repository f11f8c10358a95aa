package com.gardato.mcblocker.ui;

import android.widget.CompoundButton;

import com.gardato.mcblocker.R;
import com.gardato.mcblocker.model.BlockSettings;

/**
 * Maps the eight boxes checkBox_day0..checkBox_day7 to the BlockSettings fields day0..day7 as 1
 * when checked, 0 otherwise.
 */
class DayCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final BlockByTimeAdapter owner;
    
    private final BlockSettings settings;

    @Override
    public void onCheckedChanged(CompoundButton txtView, boolean tf) 
    {
    	// This never refreshes the adapter; that is left to the dismiss listeners. Ids outside the
    	// eight are ignored and leave modified unchanged.
    	switch(txtView.getId())
    	{
    	case R.id.checkBox_day0:
    		settings.day0 = tf?1:0;
            settings.modified = true;
            break;
    	case R.id.checkBox_day1:
    		settings.day1 = tf?1:0;
            settings.modified = true;
            break;
    	case R.id.checkBox_day2:
    		settings.day2 = tf?1:0;
            settings.modified = true;
            break;
    	case R.id.checkBox_day3:
    		settings.day3 = tf?1:0;
            settings.modified = true;
            break;
    	case R.id.checkBox_day4:
    		settings.day4 = tf?1:0;
            settings.modified = true;
            break;
    	case R.id.checkBox_day5:
    		settings.day5 = tf?1:0;
            settings.modified = true;
            break;
    	case R.id.checkBox_day6:
    		settings.day6 = tf?1:0;
            settings.modified = true;
            break;
    	case R.id.checkBox_day7:
    		settings.day7 = tf?1:0;
            settings.modified = true;
            break;
    	}
	}
    
    DayCheckListener(BlockByTimeAdapter adapter, BlockSettings bs){
    	owner = adapter;
    	settings = bs;
    }
}
