package com.gardato.mcblocker.ui;

import android.view.MotionEvent;
import android.view.View;

import com.gardato.mcblocker.model.NumberEntry;

class ContactItemTouchListener implements android.view.View.OnTouchListener
{
    final ContactAdapter owner;

    private final ContactViewHolder holder;
    
    private final NumberEntry contact;

    /**
     * Flips the box on ACTION_DOWN and copies the new state into contact.checked. It returns true
     * for every event, so the checkbox never toggles on its own.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
        	holder.checkBox.toggle();
        	contact.checked = holder.checkBox.isChecked();
        }
        return true;
    }

    
    ContactItemTouchListener(ContactAdapter adapter, ContactViewHolder holder, NumberEntry contact){
    	owner = adapter;
    	this.holder = holder;
    	this.contact = contact;
    }
}
