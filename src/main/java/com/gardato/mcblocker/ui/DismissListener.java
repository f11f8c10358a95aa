/*
 * A dialog button handler that closes the dialog. It refreshes the adapter only when a listener
 * has marked the shared BlockSettings modified.
 */
package com.gardato.mcblocker.ui;

import android.content.DialogInterface;

import com.gardato.mcblocker.model.BlockSettings;

class DismissListener implements android.content.DialogInterface.OnClickListener {
    final BlockByTimeAdapter owner;
    
    private final BlockSettings settings;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog is dismissed first, whatever the state of the settings.
        dialog.dismiss();
        if(settings.modified)
        	owner.notifyDataSetChanged();
    }

    
    DismissListener(BlockByTimeAdapter adapter, BlockSettings settings){
    	owner = adapter;
    	this.settings = settings;
    }
}
