/*
 * Handles the import screen's buttons: confirm stores the adapter's items through
 * BlockListImportDao, passing list type and block action as strings, then finishes; cancel only
 * finishes.
 */
package com.gardato.mcblocker;

import android.app.Activity;
import android.view.View;

import com.gardato.mcblocker.data.store.BlockListImportDao;

class ImportButtonClickListener implements View.OnClickListener {
	final ImportActivity activity;

	ImportButtonClickListener(ImportActivity importActivity) {
		activity = importActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_comfirm:
			BlockListImportDao blockDao = BlockListImportDao
					.getInstance(activity.context);
			int ret = blockDao.importNumbers(activity.importAdapter.getItems(),
					String.valueOf(activity.listType),
					String.valueOf(activity.blockAction));
			// RESULT_OK is set only when at least one row was imported; a zero or negative count
			// finishes without setting a result.
			if (ret > 0) {
				activity.setResult(Activity.RESULT_OK);
			}
			activity.finish();
			break;
		case R.id.button_cancel:
			activity.finish();
			break;
		default:
			break;
		}
	}

}
