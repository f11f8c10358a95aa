/*
 * Handles the buttons of the report dialog that ReportHelper.showReportDialog builds. Confirm
 * turns the checked radio button into a reason string, taking the fraud and sales texts from
 * string resources and the "other" text from the edit box, then passes it with the number to
 * ReportHelper.reportNumber and closes the dialog. Cancel only closes it.
 */
package com.gardato.mcblocker.blocking;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gardato.mcblocker.R;
import com.gardato.mcblocker.dialog.AlertDialog2;
import com.gardato.mcblocker.dialog.AlertListener;

class ReportDialogListener implements AlertListener
{
    private final RadioGroup group;

    private final Context context;

    private final EditText text;

    private final String number;

    private final AlertDialog2 dialog;

    ReportDialogListener(RadioGroup group, Context context, EditText text, String number, AlertDialog2 dialog)
    {
        this.group = group;
        this.context = context;
        this.text = text;
        this.number = number;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm()
    {
        // With nothing checked, a toast asks for a reason and the dialog stays open so the user
        // can pick one.
        if (group.getCheckedRadioButtonId() == View.NO_ID)
        {
            Toast.makeText(context, R.string.report_number_reason_select, Toast.LENGTH_SHORT).show();
        }
        else
        {
            String reason = "";
            switch (group.getCheckedRadioButtonId())
            {
                // 诈骗电话
                case R.id.radio_report_number_reason_defraud:
                    reason = context.getResources().getString(R.string.report_number_reason_defraud);
                    break;

                // 推销电话
                case R.id.radio_report_number_reason_sale:
                    reason = context.getResources().getString(R.string.report_number_reason_sale);
                    break;

                // 其他
                case R.id.radio_report_number_reason_other:
                    // The typed text is sent as is, so an empty box still submits an empty reason.
                    reason = text.getText().toString();
                    break;
            }
            ReportHelper.reportNumber(number, reason);
            dialog.dismiss();
        }
    }

    @Override
    public void onCancel()
    {
        dialog.dismiss();
    }

}
