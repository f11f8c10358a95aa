/*
 * Guards the not-in-contacts checkbox. When a touch starts on an unchecked box and
 * BlockManager.hasContacts() is false, it shows a toast and consumes the event so the box stays
 * unchecked.
 */
package com.gardato.mcblocker.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.gardato.mcblocker.R;
import com.gardato.mcblocker.blocking.BlockManager;

/**
 *  not checked not in contacts checkbox， show the toast
 *
 */
class NotInContactsTouchListener implements android.view.View.OnTouchListener {
    final BlockByTimeAdapter owner;

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        boolean consume = false;
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
        	CheckBox cb = (CheckBox)view;
        	if(!cb.isChecked() && !BlockManager.hasContacts())
        	{
        		Toast.makeText(owner.context, R.string.config_block_not_in_contacts_not_support, Toast.LENGTH_SHORT).show();
        		consume =  true;
        	}
        }
        // Returning false lets the checkbox handle the touch normally, which includes unchecking a
        // box that is already checked.
        return consume;
    }
    
    NotInContactsTouchListener(BlockByTimeAdapter adapter){
    	owner = adapter;
    }
}
