/*
 * Gives the user a notice by sound, vibration, both or neither, as BlockManager's static
 * noticeVoice and noticeVibrate flags say at the moment run executes; the two checks are
 * independent. As a Runnable it can be posted to a thread or Handler.
 */
package com.gardato.mcblocker.blocking;

import com.gardato.mcblocker.task.Notifier;

class ServiceRunner implements Runnable {
    
    //~ Instance fields ****************************************************************************

    final BlockManager controller;


    //~ Constructors *******************************************************************************

    ServiceRunner(BlockManager controller) {
        this.controller = controller;
    }


    //~ Methods ************************************************************************************

    @Override
    public void run() {
        if(BlockManager.noticeVoice) {
            Notifier.playNotificationRing();
        }
        
        if(BlockManager.noticeVibrate) {
            Notifier.vibrate();
        }
    }
}
