/*
 * Applies the edit dialog's choice to the list items on confirm, picking the DAO update from the
 * list type and targetType.
 */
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
		// On list 1, target 1 updates only the action and refreshes in place, and target 0 updates
		// the type and reruns reloadLoader. On list 0, target 1 updates both and reloads. Target 2
		// invalidates and runs moveToContactTask, and list 0 with target 0 only closes.
		if ((activity.listType == 1)
				&& (activity.targetType == 1)) {
			activity.blockDao.updateAction(activity.adapter.getItems(),
					activity.blockAction);
			activity.adapter.notifyDataSetChanged();
		} else if ((activity.listType == 1)
				&& (activity.targetType == 0)) {
			activity.blockDao.updateType(activity.adapter.getItems(),
					activity.targetType);
			activity.reloadLoader.execute();
		} else if ((activity.listType == 0)
				&& (activity.targetType == 1)) {
			activity.blockDao.updateActionAndType(activity.adapter.getItems(),
					activity.blockAction, activity.targetType);
			activity.reloadLoader.execute();
		} else if (activity.targetType == 2) {
			activity.adapter.notifyDataSetInvalidated();
			activity.moveToContactTask.execute();
		}
	}

	@Override
	public void onCancel() {
		activity.editDialog.dismiss();
	}

}
