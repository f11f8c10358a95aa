/*
 * Adds numbers to the local white or black list, shows the report-number dialog, copies a number
 * to the clipboard and starts the network report. A list add writes to BlockListDao first and,
 * only after a successful insert, to the in-memory lists in BlockManager so both stay in step.
 * Reporting flows from showReportDialog through ReportDialogListener into reportNumber, which
 * hands url, number and reason to ReportTask in that order.
 */
package com.gardato.mcblocker.blocking;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.R;
import com.gardato.mcblocker.dialog.AlertDialog2;
import com.gardato.mcblocker.data.store.BlockListDao;
import com.gardato.mcblocker.model.CallEntry;
import com.gardato.mcblocker.net.NetResult;
import com.gardato.mcblocker.net.NetworkUtil;
import com.gardato.mcblocker.net.Server;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.util.Utils;

public class ReportHelper
{
    /**
     * Adds number to the white list (listType 0) or black list (listType 1) unless it is already
     * in one. Input that is not a phone number is ignored silently.
     */
    public static void addNumber(int callType, String number)
    {
        if (!Utils.isPhoneNumber(number))
        {
            return;
        }
        
        CallEntry entry = new CallEntry();
        entry.listType = callType;
        entry.number = number;
        entry.action = 2;
        
        BlockListDao blockDao = BlockListDao.getInstance(BlockerApp.appContext);
        // Only the -1 case inserts; any other lookup value shows no toast and adds nothing.
        int result = blockDao.lookupType(number);
        
        // 0: white list, 1: black list, -1: not in any list
        switch (result)
        {
            case 0:
                Toast.makeText(BlockerApp.appContext, R.string.phone_number_exist_white_list, Toast.LENGTH_SHORT).show();
                break;
                
            case 1:
                Toast.makeText(BlockerApp.appContext, R.string.phone_number_exist_black_list, Toast.LENGTH_SHORT).show();
                break;
                
            case -1:
                long id = blockDao.insert(entry);
                
                // A row id above 0 counts as success. A callType other than 0 or 1 is still stored
                // but added to neither in-memory list.
                if (id > 0)
                {
                    entry.id = id;
                    if (callType == 0)
                    {
                        BlockManager.whiteList.add(entry);
                    }
                    else if (callType == 1)
                    {
                        BlockManager.blackList.add(entry);
                    }
                    Toast.makeText(BlockerApp.appContext, R.string.menu_add_success, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(BlockerApp.appContext, R.string.menu_add_failed, Toast.LENGTH_SHORT).show();
                }
        }
    }
    
    public static void showReportDialog(Context context, String phoneNumber)
    {
        // A null or empty number is ignored silently, while a short one gets a toast: "1234567"
        // has length 7 and is rejected, and "12345678" is accepted.
        if (phoneNumber == null || phoneNumber.length() == 0)
        {
            return;
        }
        if (phoneNumber.length() < 8)
        {
            Toast.makeText(context, R.string.report_number_mention_length_error, Toast.LENGTH_SHORT).show();
            return;
        }
        
        String title = context.getResources().getString(R.string.report_number_dialog_title);
        // The title resource is a format string that receives the number.
        title = String.format(title, phoneNumber);
        
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.report_number_dialog, null);
        final EditText reasonEdit = (EditText) root.findViewById(R.id.editText_report_number_reason);
        // The reason box starts hidden; ReasonRadioListener shows it only for the "other" reason.
        reasonEdit.setVisibility(View.GONE);
        
        RadioGroup reasonGroup = (RadioGroup) root.findViewById(R.id.radioGroup_report_number);
        reasonGroup.setOnCheckedChangeListener(new ReasonRadioListener(reasonEdit));
        
        final AlertDialog2 alertDialog = new AlertDialog2(context);
        alertDialog.setTitle(title);
        alertDialog.setContent(root);
        alertDialog.setListener(new ReportDialogListener(reasonGroup, context, reasonEdit, phoneNumber, alertDialog));
        alertDialog.show();
    }
    
    public static void copyToClipboard(String phoneNumber)
    {
        // A null number copies an empty string instead.
        String text = phoneNumber == null ? "" : phoneNumber;
        ClipboardManager clipMgr = (ClipboardManager) BlockerApp.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipMgr.setText(text);
    }
    
    public static void reportNumber(String phoneNumber, String reason)
    {
        BackgroundTask<String, String> reportTask = new ReportTask();
        int type = NetworkUtil.getNetworkType(BlockerApp.appContext);
        
        // A network type of -1 means no connection, so nothing is sent and a toast says the
        // network is unavailable.
        if (type != -1)
        {
            String url = Server.getInstance().getReportNumberURL();
            if (reason == null)
            {
                // A null reason becomes "" so the task always gets a reason string.
                reason = "";
            }
            reportTask.execute(url, phoneNumber, reason);
        }
        else
        {
            Toast.makeText(BlockerApp.appContext, NetResult.networkUnavailableMessage, Toast.LENGTH_SHORT).show();
        }
    }
    
}
