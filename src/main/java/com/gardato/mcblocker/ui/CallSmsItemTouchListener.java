package com.gardato.mcblocker.ui;

import android.view.MotionEvent;
import android.view.View;

import com.gardato.mcblocker.model.ExtendedEntry;

class CallSmsItemTouchListener implements android.view.View.OnTouchListener
{
    final ContactAdapter owner;

    private final ContactViewHolder holder;
    
    private final ExtendedEntry entry;

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Toggles on ACTION_DOWN only and stores the result in entry.checked. Consuming all events
        // keeps the checkbox's own click handling from toggling it a second time.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
        	holder.checkBox.toggle();
        	entry.checked = holder.checkBox.isChecked();
        }
        return true;
    }

    
    CallSmsItemTouchListener(ContactAdapter adapter, ContactViewHolder holder, ExtendedEntry entry){
    	owner = adapter;
    	this.holder = holder;
    	this.entry = entry;
    }
}
