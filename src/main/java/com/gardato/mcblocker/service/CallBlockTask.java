/*
 * Records one blocked call in the background and, on success, refreshes the call list and shows a
 * notification. doInBackground may send an auto-reply (action 0 or 1), limited by ReplyTimesDao.
 * It fills in the area from the number when that is enabled, then inserts the entry, tracking it
 * in CallActivity's adapter when that list exists. onResult relies on the caller name, number and
 * adapter that doInBackground saved in fields.
 */
package com.gardato.mcblocker.service;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.CallActivity;
import com.gardato.mcblocker.R;
import com.gardato.mcblocker.area.Pns;
import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.data.store.CallBlockDao;
import com.gardato.mcblocker.data.store.ReplyTimesDao;
import com.gardato.mcblocker.model.MessageEntry;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.ui.CallLogAdapter;
import com.gardato.mcblocker.util.DateFormats;

class CallBlockTask extends BackgroundTask<MessageEntry, Integer> {
	
	final CallBlockService service;
	private CallLogAdapter adapter = null;
	private String callerName;
	private String number;
	
	CallBlockTask(CallBlockService service) {
		super();
		this.service = service;
	}

	@Override
	protected Integer doInBackground(MessageEntry... params) {
		if (params == null) {
			// Both -1 and 0 fail the result > 0 test, so onResult then does nothing.
			return -1;
		}
		final MessageEntry callLog = params[0];
		
		if (BlockManager.autoReplyAction == 0 || BlockManager.autoReplyAction == 1) {
			ReplyTimesDao replyDao = 
				ReplyTimesDao.getInstance(BlockerApp.appContext);
			if (replyDao.allowReply(callLog.sender, BlockManager.maxReplyTimes)) {
				BlockerApp.blockManager.sendCallReply(callLog.sender);
			}
			replyDao.closeDatabase();
		}
		
		CallBlockDao callDao = CallBlockDao.getInstance(BlockerApp.appContext);
		callerName = callLog.name;
		number = callLog.sender;
		
		if ((callLog.area == null || callLog.area.length() == 0) && BlockManager.matchPhoneArea) {
			callLog.area = Pns.getAreaOrUnknown(number);
		}
		
		int retVal = 0;
		// The adapter is read once and kept, so onResult refreshes the same list the entry was
		// tracked in.
		adapter = CallActivity.listAdapter;
		if (adapter == null) {
			retVal = callDao.insert(callLog);
		} else {
			retVal = callDao.insertAndTrack(callLog, adapter);
		}
		return retVal;
	}

	@Override
	protected void onResult(Integer result) {
		if (result > 0) {
			CallActivity.callCount++;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			String noticeText;
			if (number == null || number.length() == 0) {
				number = BlockerApp.appContext.getResources()
						.getString(R.string.unknow_number);
			}
			if (callerName == null || callerName.length() == 0) {
				// The notification text is the number, or name(number), followed by a tab and the
				// current time.
				noticeText = new StringBuilder().append(number).append("\t")
						.append(DateFormats.getTimeFormat().format(System.currentTimeMillis()))
						.toString();
			} else {
				noticeText = new StringBuilder().append(callerName).append("(")
						.append(number).append(")").append("\t")
						.append(DateFormats.getTimeFormat().format(System.currentTimeMillis()))
						.toString();
			}
			BlockerApp.blockManager.showNotification(1, noticeText);
		}
	}
		
}
