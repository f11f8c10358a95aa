package com.gardato.mcblocker;

import com.gardato.mcblocker.dialog.AlertListener;

class ListConfirmCallback implements AlertListener {
	final ListActivity activity;

	ListConfirmCallback(ListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onConfirm() {
		activity.editDialog.dismiss();
		if ((activity.listType == 1)
				&& (activity.previousType == 1)) {
			activity.blockDao.updateAction(activity.adapter.getItems(),
					activity.secondaryType);
			activity.adapter.notifyDataSetChanged();
		} else if ((activity.listType == 1)
				&& (activity.previousType == 0)) {
			activity.blockDao.updateType(activity.adapter.getItems(),
					activity.previousType);
			activity.reloadLoader.execute();
		} else if ((activity.listType == 0)
				&& (activity.previousType == 1)) {
			activity.blockDao.updateActionAndType(activity.adapter.getItems(),
					activity.secondaryType, activity.previousType);
			activity.reloadLoader.execute();
		} else if (activity.previousType == 2) {
			activity.adapter.notifyDataSetInvalidated();
			activity.countLoader.execute();
		}
	}

	@Override
	public void onCancel() {
		activity.editDialog.dismiss();
	}

}
