/*
 * Maps each block-setting checkbox to a field of a shared BlockSettings. A checked box stores 1,
 * or 2 for the not-in-contacts boxes, and an unchecked box stores 0; every handled id sets
 * modified. The adapter is refreshed right away only when a box becomes checked.
 */
package com.gardato.mcblocker.ui;

import android.widget.CompoundButton;

import com.gardato.mcblocker.R;
import com.gardato.mcblocker.model.BlockSettings;

class CallSmsCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final BlockByTimeAdapter owner;
    
    private final BlockSettings settings;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        int mode;
        int id = buttonView.getId();
        // Ids not listed fall to default and change nothing, including modified.
        switch(id)
        {
        default:
            break;

        case R.id.checkBox_white_list:
        	mode  = isChecked?1:0;
        	settings.whiteList  = mode;
            settings.modified = true;
            // An unchecked box is not refreshed here. DismissListener and KeyDismissListener
            // refresh later when modified is set.
            if(mode == 1)
            	owner.notifyDataSetChanged();
            break;
        case R.id.checkBox_all_call:
        	mode  = isChecked?1:0;
        	settings.actionCall  = mode;
            settings.modified = true;
            if(mode == 1)
            	owner.notifyDataSetChanged();
            break;
        case R.id.checkBox_all_sms:
        	mode  = isChecked?1:0;
        	settings.actionSms  = mode;
            settings.modified = true;
            if(mode == 1)
            	owner.notifyDataSetChanged();
            break;
        case R.id.checkBox_not_contact_call:
        	// actionCall and actionSms are shared with the "all" boxes, so the last box toggled
        	// decides the value, and unchecking either one resets it to 0.
        	mode  = isChecked?2:0;
        	settings.actionCall  = mode;
            settings.modified = true;
            if(mode == 2)
            	owner.notifyDataSetChanged();
            break;
        case R.id.checkBox_not_contact_sms:
        	mode  = isChecked?2:0;
        	settings.actionSms  = mode;
            settings.modified = true;
            if(mode == 2)
            	owner.notifyDataSetChanged();
            break;
        // unknownCall stores 1 when checked and 0 when not, like whiteList.
        case R.id.checkBox_unknown_call:
        	mode  = isChecked?1:0;
        	settings.unknownCall  = mode;
            settings.modified = true;
            if(mode == 1)
            	owner.notifyDataSetChanged();
            break;
        }
    }

    CallSmsCheckListener(BlockByTimeAdapter adapter, BlockSettings settings){
    	owner = adapter;
    	this.settings = settings;
    }
}
