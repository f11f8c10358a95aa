/*
 * Fills the static caches of BlockManager on a background thread, choosing the work from the first
 * parameter, so at least one parameter must be passed. In the full initialization each list is
 * loaded only while its field is still null, so data already in memory is kept, whereas the
 * signature, reply limit and area switches are reread every time. Modes 1 and 2 replace the rule
 * lists or the contact list without that null check, which lets callers refresh them after a
 * change.
 */
package com.gardato.mcblocker.blocking;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.R;
import com.gardato.mcblocker.area.AreaSettings;
import com.gardato.mcblocker.area.Pns;
import com.gardato.mcblocker.data.store.AutoReplyDao;
import com.gardato.mcblocker.data.store.ReplyTimesDao;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.util.Utils;

/**
 * Loads or reloads the blocking data in the background.
 * Param 0 initializes everything, 1 reloads the block rules, 2 reloads the contacts.
 */
class InitTask extends BackgroundTask<Integer, Void> {
	//~ Instance fields ****************************************************************************
	
	final BlockManager controller;
	
	//~ Constructors *******************************************************************************
	
	InitTask(BlockManager controller) {
		super();
		this.controller = controller;
	}
	
	//~ Methods ************************************************************************************
	
	@Override
	protected Void doInBackground(Integer... params) {
		switch(params[0]) {
			case 0:
				if(BlockManager.blackList == null) {
					BlockManager.blackList = BlockManager.loadBlockRules(1);
				}
				
				if(BlockManager.whiteList == null) {
					BlockManager.whiteList = BlockManager.loadBlockRules(0);
				}
				
				if(BlockManager.contacts == null) {
					BlockManager.contacts = BlockManager.loadContacts();
				}
				
				if(BlockManager.notReplyList == null) {
					BlockManager.notReplyList = BlockManager.loadNotReplyList();
				}
				
				// An empty reply text counts as unset and is queried again.
				if(BlockManager.replyText == null || BlockManager.replyText.length() == 0) {
					BlockManager.replyText = AutoReplyDao.getInstance(controller.context)
							.queryChoosedInfo();
				}
				
				BlockManager.replySignature =
				        controller.context.getResources().getString(R.string.sms_send_by_mcblocker);
				        
				// The signature is reread on every mode 0 run. A null, empty or whitespace-only
				// signature sets pendingNotify.
				if(BlockManager.replySignature == null || BlockManager.replySignature.length() == 0
				        || BlockManager.replySignature.trim().length() == 0) {
				    BlockManager.pendingNotify = true;
				}
				
				if(BlockManager.timePeriods == null) {
					BlockManager.timePeriods = BlockManager.loadTimePeriods();
				}
				
				BlockManager.maxReplyTimes = AppSettings.getMaxReplyTimes();
				long last = AppSettings.getReplyTimesLastCheck();
				long now = System.currentTimeMillis();
				
				// The reply-count store is pruned at most once per 30-day span: after
				// deleteExpired the database is closed and the current time saved, so later runs
				// skip this until Utils.daysBetween again reports 30 or more.
				if(Utils.daysBetween(last, now) >= 30) {
					ReplyTimesDao dao = ReplyTimesDao.getInstance(BlockerApp.appContext);
					dao.deleteExpired();
					dao.closeDatabase();
					AppSettings.setReplyTimesLastCheck(now);
				}
				
				Pns.loadData(controller.context);
				BlockManager.areaSwitches = AreaSettings.getLevels();
				
				if(BlockManager.areaCodes == null) {
					BlockManager.areaCodes = BlockManager.loadAreaCodes();
				}
				
				// Set last, so blockingActive turns true only after every mode 0 load above has
				// finished.
				BlockManager.blockingActive = true;
				break;
			
			case 1:
				// Both lists are reloaded together even when only one changed.
				BlockManager.blackList = BlockManager.loadBlockRules(1);
				BlockManager.whiteList = BlockManager.loadBlockRules(0);
				break;
			
			case 2:
				BlockManager.contacts = BlockManager.loadContacts();
				break;
			
			default:
				break;
		}
		
		return null;
	}
}
