/*
 * Records one blocked SMS in the background and, on success, refreshes the SMS list and posts a
 * notification. It mirrors the call task: an auto-reply for action 0 or 2 within the reply limit,
 * an area lookup when the entry has none and area matching is on, then an insert. The insert is
 * tracked in SmsActivity's adapter when that list exists.
 */
package com.gardato.mcblocker.service;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.R;
import com.gardato.mcblocker.SmsActivity;
import com.gardato.mcblocker.area.Pns;
import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.data.store.ReplyTimesDao;
import com.gardato.mcblocker.data.store.SmsBlockDao;
import com.gardato.mcblocker.model.ContactEntry;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.ui.SmsListAdapter;

class SmsBlockTask extends BackgroundTask<ContactEntry, Integer> {
	
	final SmsBlockService service;
	private SmsListAdapter adapter = null;
	/**
	 * These fields are copied from the entry in doInBackground so that onResult can build the
	 * notification.
	 */
	String contactName;
	String address;
	String body;
	
	SmsBlockTask(SmsBlockService service) {
		super();
		this.service = service;
	}

	@Override
	protected Integer doInBackground(ContactEntry... params) {
		if (params == null) {
			// -1 fails the result > 0 test, so onResult then does nothing.
			return -1;
		}
		final ContactEntry contact = params[0];
		
		if (BlockManager.autoReplyAction == 0 || BlockManager.autoReplyAction == 2) {
			ReplyTimesDao replyDao = 
				ReplyTimesDao.getInstance(BlockerApp.appContext);
			if (replyDao.allowReply(contact.sender, BlockManager.maxReplyTimes)) {
				BlockerApp.blockManager.sendSmsReply(contact.sender);
			}
			replyDao.closeDatabase();
		}
		
		contactName = contact.name;
		address = contact.sender;
		body = contact.body;

		if ((contact.area == null || contact.area.length() == 0) && BlockManager.matchPhoneArea) {
			contact.area = Pns.getAreaOrUnknown(address);
		}
		
		int retVal = 0;
		adapter = SmsActivity.smsAdapter;
		if (adapter == null) {
			retVal = SmsBlockDao.getInstance(service.context).insert(contact);
		} else {
			retVal = SmsBlockDao.getInstance(service.context).insertAndTrack(contact, adapter);
		}
		return retVal;
	}

	@Override
	protected void onResult(Integer result) {
		if (result > 0) {
			SmsActivity.smsCount++;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			String noticeText;
			if (address == null || address.length() == 0) {
				address = service.context.getResources()
						.getString(R.string.unknow_number);
			}
			if (contactName == null || contactName.length() == 0) {
				// The text is address:body or name(address):body; for example, "name(555):hi".
				noticeText = new StringBuilder().append(address).append(":").append(body)
						.toString();
			} else {
				noticeText = new StringBuilder().append(contactName).append("(")
						.append(address).append(")").append(":").append(body)
						.toString();
			}
			BlockerApp.blockManager.showNotification(0, noticeText);
		}
	}

}
