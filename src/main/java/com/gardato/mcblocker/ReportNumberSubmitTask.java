/*
 * Posts a number report with three string arguments on a background thread and shows the outcome
 * as a toast.
 */
package com.gardato.mcblocker;

import android.widget.Toast;

import com.gardato.mcblocker.blocking.HttpHelper;
import com.gardato.mcblocker.net.NetResult;
import com.gardato.mcblocker.task.BackgroundTask;

class ReportNumberSubmitTask extends BackgroundTask<String, String>
{
	final ReportNumberActivity activity;
	ReportNumberSubmitTask(ReportNumberActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params)
	{
		// params must hold at least three entries, which are passed through in order.
		NetResult result = HttpHelper.postReport(params[0], params[1], params[2]);
		// errorMessage carries the connection-failure text to onResult, which shows it only when the
		// returned message is null.
		if (!result.success) this.errorMessage = NetResult.connectFailedMessage;
		return result.message;
	}

	@Override
	protected void onResult(String response)
	{
		if (response != null)
		{
			if (response.equals("0"))
			{
				Toast.makeText(activity.context, R.string.report_number_submit_success, Toast.LENGTH_SHORT)
						.show();
				activity.finish();
			}
			else if (response.equals("1"))
			{
				Toast.makeText(activity.context, R.string.report_number_submit_failed, Toast.LENGTH_SHORT)
						.show();
			}
			else
			{
				Toast.makeText(activity.context, response, Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			// A null message with no errorMessage set shows nothing.
			if (this.errorMessage != null)
			{
				Toast.makeText(activity.context, this.errorMessage, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
