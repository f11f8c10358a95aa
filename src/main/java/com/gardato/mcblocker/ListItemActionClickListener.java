/*
 * Handles the item menu opened by a long press: it deletes, edits or reports the activity's
 * currentItem stored by ListItemLongClickListener.
 */
package com.gardato.mcblocker;

import android.content.Intent;
import android.view.View;

import com.gardato.mcblocker.blocking.ReportHelper;

class ListItemActionClickListener implements View.OnClickListener {
	final ListActivity activity;

	ListItemActionClickListener(ListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_delete:
			long id = activity.currentItem.id;
			// The item leaves the adapter only if the DAO reports at least one deleted row, but
			// the menu closes either way.
			if (activity.blockDao.deleteById(id) > 0) {
				activity.adapter.removeItem(activity.currentItem);
				activity.adapter.notifyDataSetChanged();
			}
			activity.itemMenuDialog.dismiss();
			break;
		case R.id.textView_modify:
			Intent modifyItem = new Intent(activity.context,
					AddAccountActivity.class);
			modifyItem.setAction("com.gardato.mcblocker.modify_item");
			modifyItem.putExtra("type",
					activity.listType);
			modifyItem.putExtra("item",
					activity.currentItem);
			// Request code 0 marks an edit, next to codes 1 and 2 used for adds and imports, and
			// the entry itself travels as the "item" extra.
			activity.startActivityForResult(modifyItem,
					0);
			activity.itemMenuDialog.dismiss();
			break;
		case R.id.textView_report_number:
			activity.itemMenuDialog.dismiss();
			ReportHelper.showReportDialog(activity.context,
					activity.currentItem.number);
			break;
		default:
			break;
		}
	}

}
