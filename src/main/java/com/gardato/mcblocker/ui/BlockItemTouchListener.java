package com.gardato.mcblocker.ui;

import android.view.MotionEvent;
import android.view.View;

import com.gardato.mcblocker.model.CallEntry;

class BlockItemTouchListener implements android.view.View.OnTouchListener
{
    final BlockListAdapter owner;

    private final BlockViewHolder holder;
    
    private final CallEntry entry;

    /**
     * Consumes every touch so the checkbox never toggles itself. On ACTION_DOWN it flips the box
     * and records the result in entry.checked, the adapter's selection flag.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
        	holder.checkBox.toggle();
        	entry.checked = holder.checkBox.isChecked();
        }
        return true;
    }

    
    BlockItemTouchListener(BlockListAdapter adapter, BlockViewHolder holder, CallEntry entry){
    	owner = adapter;
    	this.holder = holder;
    	this.entry = entry;
    }
}
