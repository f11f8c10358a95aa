/*
 * Settings tab made of text items (black list, white list, auto reply, block config, time and area
 * blocking, backup, restore, report), all routed to one click listener. A separate text shows
 * whether the blocking service is running. That state is read from BlockManager.serviceEnabled on
 * each resume, so a change made on another screen appears on return. A popup ad is posted 100 ms
 * after creation and destroyed with the activity.
 */
package com.gardato.mcblocker;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.adcocoa.sdk.AdcocoaPopupAd;
import com.gardato.mcblocker.blocking.BlockManager;

public class SettingActivity extends BaseActivity {
    Context context = null;
    private TextView blackListText = null;
    private TextView whiteListText = null;
    private TextView blockConfigText = null;
    private TextView autoReplyText = null;
    private TextView blockByTimeText = null;
    private TextView blockByAreaText = null;
    private TextView backupText = null;
    private TextView restoreText = null;
    private TextView reportText = null;
    private TextView serviceStateText = null;

    private boolean stateFlag = false;

    private View.OnClickListener clickListener = new SettingMenuClickListener(this);

    private void initViews() {
        blackListText = (TextView) findViewById(R.id.textView_black_list);
        whiteListText = (TextView) findViewById(R.id.textView_white_list);
        autoReplyText = (TextView) findViewById(R.id.textView_edit_auto_sms_reply);
        blockConfigText = (TextView) findViewById(R.id.textView_block_config);
        // The service-state text is display only and is the one view here that gets no click
        // listener.
        serviceStateText = (TextView) findViewById(R.id.textView_service_state);
        blockByTimeText = (TextView) findViewById(R.id.textView_block_by_time);
        blockByAreaText = (TextView) findViewById(R.id.textView_block_by_area);
        backupText = (TextView) findViewById(R.id.textView_backup);
        restoreText = (TextView) findViewById(R.id.textView_restore);
        reportText = (TextView) findViewById(R.id.textView_report_number);

        blackListText.setOnClickListener(clickListener);
        whiteListText.setOnClickListener(clickListener);
        autoReplyText.setOnClickListener(clickListener);
        blockConfigText.setOnClickListener(clickListener);
        blockByTimeText.setOnClickListener(clickListener);
        blockByAreaText.setOnClickListener(clickListener);
        backupText.setOnClickListener(clickListener);
        restoreText.setOnClickListener(clickListener);
        reportText.setOnClickListener(clickListener);
    }

    /**
     * Reads the static flag each time it runs. It uses the context field, which onCreate sets
     * before the first onResume.
     */
    private void refreshServiceState() {
        String serviceState = "";
        if (BlockManager.serviceEnabled) {
            serviceState = context.getResources().getString(R.string.service_state_running);
        } else {
            serviceState = context.getResources().getString(R.string.service_state_stop);
        }
        serviceStateText.setText(serviceState);
    }

    private void showPopupAd() {
        // Posting through a list view delays the ad until after onCreate returns.
        blackListText.postDelayed(new PopupAdRunnable(this), 100);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        context = this;
        setContentView(R.layout.setting);
        initViews();
        showPopupAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdcocoaPopupAd.destroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate picks up service changes made while the tab was
        // in the background.
        refreshServiceState();
    }
}
