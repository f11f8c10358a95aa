/*
 * Tracks the chosen report reason. The two fixed reasons hide the reason input and store their
 * string as selectedReason, while "other" shows the reason input.
 */
package com.gardato.mcblocker;

import android.widget.RadioGroup;

class ReportReasonListener implements RadioGroup.OnCheckedChangeListener {

	final ReportNumberActivity activity;
	
	ReportReasonListener(ReportNumberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch(checkedId) {

		case R.id.radio_report_number_reason_sale:
			activity.setReasonVisible(false);
			activity.selectedReason = activity.context.getResources().getString(R.string.report_number_reason_sale);
			break;
		case R.id.radio_report_number_reason_defraud:
			activity.setReasonVisible(false);
			activity.selectedReason = activity.context.getResources().getString(R.string.report_number_reason_defraud);
			break;
		case R.id.radio_report_number_reason_other:
			// selectedReason is left unchanged here; ReportSubmitListener reads the typed text at
			// submit time.
			activity.setReasonVisible(true); // enable input
			break;
		default:
			break;
		}
	}
}
