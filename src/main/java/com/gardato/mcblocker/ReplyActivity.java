/*
 * Displays one item taken from the intent's item extra, with its type chosen by the intent action.
 * It offers back, call, send-reply, copy-text and clear-input actions through listener classes
 * that receive this activity. loadItem fills the title, text and date views and sets number for
 * those listeners. A receiver for the sms_sent and sms_deliver broadcasts is registered in
 * onResume and unregistered in onPause, so the two calls stay paired.
 */
package com.gardato.mcblocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardato.mcblocker.model.CallEntry;
import com.gardato.mcblocker.model.ContactEntry;
import com.gardato.mcblocker.model.MessageEntry;
import com.gardato.mcblocker.util.DateFormats;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class ReplyActivity extends BaseActivity {
    Context context;
    private LinearLayout backButton, callButton;
    private Button smsButton;
    private TextView titleText;
    TextView smsText;
    private TextView dateText;
    EditText replyInput;
    private ImageView clearImage;
    private LinearLayout replyLayout;

    /**
     * Set by loadItem. It stays null when the intent lacks an action or an item; otherwise it
     * holds the sender or the unknown label.
     */
    String number = null;
    String unknownNumberLabel = null;

    /**
     * One listener serves the back, call and send buttons.
     */
    private View.OnClickListener clickListener = new ReplyActionListener(this);
    private BroadcastReceiver statusReceiver = new SmsStatusReceiver(this);

    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.button_back);
        callButton = (LinearLayout) findViewById(R.id.button_call);
        smsButton = (Button) findViewById(R.id.button_sms);

        titleText = (TextView) findViewById(R.id.textView_title);
        smsText = (TextView) findViewById(R.id.textView_sms);
        dateText = (TextView) findViewById(R.id.textView_date);
        replyInput = (EditText) findViewById(R.id.editText_sms_reply);
        replyLayout = (LinearLayout) findViewById(R.id.linearLayout_reply);
        clearImage = (ImageView) findViewById(R.id.imageView_clear);

        backButton.setOnClickListener(clickListener);
        callButton.setOnClickListener(clickListener);
        smsButton.setOnClickListener(clickListener);
        smsText.setOnClickListener(new CopySmsListener(this));
        replyLayout.setOnTouchListener(new ReplyTouchListener(this));
        clearImage.setOnClickListener(new ClearReplyListener(this));
    }

    private void loadItem() {
        Intent intent = getIntent();
        String action = intent.getAction();
        Serializable serial = intent.getSerializableExtra("item");
        // Without both an action and an item, the views keep their layout content and number and
        // unknownNumberLabel stay null.
        if (action == null || serial == null) {
            return;
        }
        unknownNumberLabel = getResources().getString(R.string.phone_number_unknow);
        // Each action expects one entry type, and the cast throws ClassCastException if the extra
        // is of another type.
        if (action.equals("com.gardato.mcblocker.sms_item")) {
            ContactEntry entry = (ContactEntry) serial;
            SimpleDateFormat dateFormat = DateFormats.getDateTimeFormat();
            String dateStr = dateFormat.format(entry.createTime);
            String name = entry.name;
            number = entry.sender;
            // A null or empty number falls back to the unknown label, so number holds a display
            // label rather than always digits.
            number = (number == null || number.length() == 0) ? unknownNumberLabel : number;
            // The title is "name(number)". For example "Home" and "12345" give "Home(12345)"; if
            // the name is empty, the title is just the number.
            String title = (name == null || name.length() == 0) ? number
                    : name + "(" + number + ")";
            titleText.setText(title);
            smsText.setText(entry.body);
            dateText.setText(dateStr);
        } else if (action.equals("com.gardato.mcblocker.call_item")) {
            MessageEntry entry = (MessageEntry) serial;
            SimpleDateFormat dateFormat = DateFormats.getDateTimeFormat();
            String dateStr = dateFormat.format(entry.receiveTime);
            String name = entry.name;
            number = entry.sender;
            number = (number == null || number.length() == 0) ? unknownNumberLabel : number;
            String title = (name == null || name.length() == 0) ? number
                    : name + "(" + number + ")";
            titleText.setText(title);
            smsText.setVisibility(View.GONE);
            dateText.setText(dateStr);
        } else if (action.equals("com.gardato.mcblocker.list_item")) {
            CallEntry entry = (CallEntry) serial;
            number = entry.number;
            String name = entry.name;
            number = (number == null || number.length() == 0) ? unknownNumberLabel : number;
            String title = (name == null || name.length() == 0) ? number
                    : name + "(" + number + ")";
            titleText.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        context = this;
        setContentView(R.layout.reply);
        initViews();

        loadItem();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume.
        unregisterReceiver(statusReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered again on every resume because onPause removes it each time.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gardato.mcblocker.sms_sent");
        filter.addAction("com.gardato.mcblocker.sms_deliver");
        registerReceiver(statusReceiver, filter);
    }

}
