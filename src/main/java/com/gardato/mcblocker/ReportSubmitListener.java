/*
 * Handles back and submit on the report-number screen. Submit gathers the number and reason and
 * validates them. When a network is available, it starts the activity's submit task with the
 * report URL, number and reason; otherwise it shows the network-unavailable message.
 */
package com.gardato.mcblocker;

import android.view.View;
import android.widget.Toast;

import com.gardato.mcblocker.net.NetResult;
import com.gardato.mcblocker.net.NetworkUtil;
import com.gardato.mcblocker.net.Server;
import com.gardato.mcblocker.util.Utils;

class ReportSubmitListener implements View.OnClickListener {

	final ReportNumberActivity activity;
	
	ReportSubmitListener(ReportNumberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {

		int id = view.getId();

		switch(id) {

		case R.id.button_back:

			activity.finish();
			break;

		case R.id.button_report_number_submit:

			String number = activity.numberInput.getText().toString();

			// For the "other" reason, the text is read at this point, before validation, so it
			// reflects the latest input; a null value becomes an empty string.
			if(activity.categoryGroup.getCheckedRadioButtonId() == R.id.radio_report_number_reason_other) {

				activity.selectedReason = activity.reasonInput.getText().toString();
				activity.selectedReason = (activity.selectedReason == null) ? "" : activity.selectedReason;
			}

			if(!activity.validateNumber(number))
				return;

			// check report category
			if(activity.categoryGroup.getCheckedRadioButtonId() == View.NO_ID) {

				Toast.makeText(
						activity.context, 
						R.string.report_number_reason_select, 
						Toast.LENGTH_SHORT).show();

				return;
			}

			// A network type of -1 is treated as no network, the same check AdCleanupTask uses.
			if(NetworkUtil.getNetworkType(activity.context) != -1) {

				String url = Server.getInstance().getReportNumberURL();

				// start background task to submit the report
				activity.submitTask.execute(url, number, activity.selectedReason);
			}
			else
				Toast.makeText(activity.context, NetResult.networkUnavailableMessage, Toast.LENGTH_SHORT).show();

			// The keyboard is hidden whether or not the task was started.
			Utils.hideKeyboard(activity, activity.numberInput);

			break;

		default:
			break;
		}
	}
}
