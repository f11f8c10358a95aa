/*
 * Handles the confirm and cancel buttons of the add-or-edit entry screen by reading and writing
 * AddAccountActivity's fields directly. Confirm validates the typed number, then inserts a new
 * CallEntry when mode is 1 or updates the entry with itemId when mode is 2, both through
 * BlockListDao. Before any write, BlockManager.matchListType checks whether the number already
 * sits in a list, and a hit only shows a toast.
 */
package com.gardato.mcblocker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.data.store.BlockListDao;
import com.gardato.mcblocker.model.CallEntry;

class AddAccountClickListener implements View.OnClickListener {

	final AddAccountActivity activity;
	
	AddAccountClickListener(AddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button_comfirm: {
			String number = activity.phoneNumberEdit.getText().toString();
			// An empty number breaks out of the outer switch before finish(), so the screen stays
			// open; the invalid-number return below also keeps it open.
			if (number == null || number.length() == 0)
				break;

			if (!activity.isPhoneNumber(number)) {
				String tip = activity.getResources().getString(R.string.phone_number_notvalid);
				Toast.makeText(activity.context, tip, Toast.LENGTH_SHORT).show();
				return;
			}
			
			String name = activity.nameEdit.getText().toString();
			BlockListDao blockHelper = BlockListDao.getInstance(activity.context);
			if (activity.mode == 1) {
				
				CallEntry account = new CallEntry();
				account.listType = activity.targetType;
				account.name = name;
				account.number = number;
				account.action = activity.modifyType;
				
				// Per the toasts, 0 and 1 mean the number is already in the white or black list;
				// both skip the insert yet still reach finish(), closing without RESULT_OK.
				int listType = BlockManager.matchListType(number, 0);
				switch(listType) {
				case 0:
					Toast.makeText(activity.context, R.string.phone_number_exist_white_list, Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(activity.context, R.string.phone_number_exist_black_list, Toast.LENGTH_SHORT).show();
					break;
					
				// -1: the number is in neither list yet
				case -1:
					blockHelper.insert(account);
					activity.setResult(Activity.RESULT_OK);
					break;
				}
			} else if (activity.mode == 2) {
				
				CallEntry account = new CallEntry();
				account.id = activity.itemId;
				account.listType = activity.targetType;
				account.name = name;
				account.number = number;
				account.action = activity.modifyType;
				
				// The update path passes the edited entry's itemId where the insert path passes 0.
				int listType = BlockManager.matchListType(number, activity.itemId);
				switch(listType) {
				case 0:
					Toast.makeText(activity.context, R.string.phone_number_exist_white_list, Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(activity.context, R.string.phone_number_exist_black_list, Toast.LENGTH_SHORT).show();
					break;
				case -1:
					int updatedRows = blockHelper.update(account);
					if(updatedRows > 0) {
						activity.item = account;
						// Moving an entry between list types, e.g. type 0 to targetType 1, returns
						// plain RESULT_OK; otherwise the updated entry goes back under the "item"
						// extra.
						if (((activity.type == 0) && (activity.targetType == 1))
								|| ((activity.type == 1) && (activity.targetType == 0))) {
							activity.setResult(Activity.RESULT_OK);
						} else {
							Intent i = new Intent();
							i.putExtra("item", activity.item);
							activity.setResult(Activity.RESULT_OK, i);
						}
					}
					else {
						// Zero updated rows shows this toast, and the screen still closes with no
						// result set here.
						Toast.makeText(activity.context, R.string.modify_block_list_failed, Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}

			activity.finish();
		}
		break;
		
		case R.id.button_cancel:
			activity.finish();
			break;
		}
	}

}
