/*
 * Refreshes the adapter when Back is pressed on the dialog and the shared settings were modified.
 */
package com.gardato.mcblocker.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.gardato.mcblocker.model.BlockSettings;

class KeyDismissListener implements android.content.DialogInterface.OnKeyListener {
    final BlockByTimeAdapter owner;
    
    private final BlockSettings settings;

    KeyDismissListener(BlockByTimeAdapter adapter, BlockSettings settings){
    	owner = adapter;
    	this.settings = settings;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // It acts on key down only, so one press causes one refresh.
        if(keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if(settings.modified)
            	owner.notifyDataSetChanged();
        }
        // Returning false leaves the key unhandled, so the dialog's own Back handling still runs.
        return false;
    }
    
}
