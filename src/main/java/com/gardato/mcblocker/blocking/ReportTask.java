package com.gardato.mcblocker.blocking;

import android.widget.Toast;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.R;
import com.gardato.mcblocker.net.NetResult;
import com.gardato.mcblocker.task.BackgroundTask;

/**
 * Params are url, number and reason in that order, as passed by reportNumber.
 */
class ReportTask extends BackgroundTask<String, String>
{
    @Override
    protected String doInBackground(String... params)
    {
        NetResult result = HttpHelper.postReport(params[0], params[1], params[2]);
        
        if (!result.success)
        {
            // errorMessage carries the connection-failure text to onResult, used only when no
            // message came back.
            errorMessage = NetResult.connectFailedMessage;
        }
        
        return result.message;
    }
    
    @Override
    protected void onResult(String result)
    {
        // A null reply falls back to errorMessage; any reply other than "0" or "1" is shown verbatim.
        if (result != null)
        {
            // 0: 上报成功  1：上报失败
            if (result.equals("0"))
            {
                Toast.makeText(BlockerApp.appContext, R.string.report_number_submit_success, Toast.LENGTH_SHORT).show();
            }
            else if (result.equals("1"))
            {
                Toast.makeText(BlockerApp.appContext, R.string.report_number_submit_failed, Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(BlockerApp.appContext, result, Toast.LENGTH_SHORT).show();
            }
        }
        else if (errorMessage != null)
        {
            Toast.makeText(BlockerApp.appContext, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
