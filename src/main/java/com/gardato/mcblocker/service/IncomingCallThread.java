package com.gardato.mcblocker.service;

import android.telephony.TelephonyManager;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.model.Account;
import com.gardato.mcblocker.model.MessageEntry;
import com.gardato.mcblocker.model.SettingsFlags;
import com.gardato.mcblocker.task.CallLogCleaner;

class IncomingCallThread extends Thread {

	private TelephonyManager telephony;
	private String number;
	
	final CallBlockService service;
	
	public IncomingCallThread(CallBlockService service, TelephonyManager telephony, String number) {
		super();
		this.service = service;
		this.telephony = telephony;
		this.number = number;
	}
	
	@Override
	public void run() {
		super.run();
		
		while (!BlockManager.blockingActive) {
			/* wait until BlockManager is initialized */
		}
		
		SettingsFlags periodFlags = null;
		if (BlockManager.hasScheduledDays()) {
			periodFlags = BlockManager.currentPeriodSettings();
		}
		SettingsFlags flags = periodFlags == null ? BlockManager.blockSettings : periodFlags;
		Account account = BlockManager.resolveBlock(number, flags, true);
		if (account == null || !account.blockCall) {
			/* not blocked: optionally mute the ringer for the configured seconds */
			if (BlockManager.ringOnceSeconds > 0) {
				service.muteForSeconds(BlockManager.ringOnceSeconds);
			}
			return ;
		}
		
		if (CallCounter.count <= 1 || BlockManager.blockWhenConnect) {
			/* mute and end the call */
			CallBlockService.muteAndEndCall(BlockerApp.appContext, telephony);
			
			/* Create MessageEntry object and request block task */
			MessageEntry callLog = new MessageEntry();
			callLog.sender = number;
			callLog.receiveTime = System.currentTimeMillis();
			callLog.name = account.name;
			callLog.area = account.area;
			service.callTask.execute(callLog);

			/* clean up the call log for this number after a delay */
			CallLogCleaner.deleteCallLogDelayed(CallLogCleaner.INCOMING_TYPE, number, 6000L);
		}
	}
	
}
