/*
 * Routes the list screen's buttons: back finishes the activity, add shows the add dialog, and
 * delete and edit open their dialogs only when the adapter reports a checked item.
 */
package com.gardato.mcblocker;

import android.view.View;
import android.widget.Toast;

class ListButtonClickListener implements View.OnClickListener {
	final ListActivity activity;

	ListButtonClickListener(ListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			activity.finish();
			break;
		case R.id.button_add:
			activity.addDialog.show();
			break;
		case R.id.button_delete:
			// With nothing checked, a toast asks for a selection and the dialog stays closed.
			if (!activity.adapter.hasChecked()) {
				Toast.makeText(activity.context, R.string.select_item_delete,
						Toast.LENGTH_SHORT).show();
				break;
			}
			activity.deleteDialog.show();
			break;
		case R.id.button_edit:
			if (!activity.adapter.hasChecked()) {
				Toast.makeText(activity.context, R.string.select_item_edit,
						Toast.LENGTH_SHORT).show();
				break;
			}
			activity.editDialog.show();
			break;
		default:
			break;
		}
	}

}
