/*
 * Screen with a number input, a query button, a result text and a back button; the click handling
 * lives in listener classes that receive this activity. validateInput writes an error string into
 * the result text and returns false for input that is empty or too short. A popup ad is scheduled
 * 100 ms after creation and destroyed in onDestroy, and any touch-down that reaches the activity
 * hides the keyboard.
 */
package com.gardato.mcblocker;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adcocoa.sdk.AdcocoaPopupAd;
import com.gardato.mcblocker.util.Utils;

public class QueryAreaActivity extends BaseActivity {
    Context context;
    private LinearLayout backButton;
    EditText areaInput;
    private Button queryButton;
    TextView resultText;

    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.button_back);
        areaInput = (EditText) findViewById(R.id.editText_more_query_area);
        queryButton = (Button) findViewById(R.id.button_more_query_area);
        resultText = (TextView) findViewById(R.id.textView_more_query_area_result);

        backButton.setOnClickListener(new QueryAreaCloseListener(this));
        queryButton.setOnClickListener(new AreaQueryClickListener(this));
    }

    private void showPopupAd() {
        // Posting through the result view runs the ad 100 ms later, after onCreate has returned.
        resultText.postDelayed(new ShowPopupAdRunnable(this), 100);
    }

    final boolean validateInput() {
        boolean hasValidInput = true;
        String input = areaInput.getText().toString();
        if (input == null || input.length() == 0) {
            resultText.setText(R.string.phone_area_query_no_input);
            hasValidInput = false;
            return hasValidInput;
        }

        // The && binds tighter than ||, so this reads as (starts with 0 and length at most 2) or
        // length at most 1. For example, "01" and "5" are rejected while "012" and "55" pass.
        if (input.startsWith("0") && input.length() <= 2 || input.length() <= 1) {
            resultText.setText(R.string.phone_area_query_input_error);
            hasValidInput = false;
            return hasValidInput;
        }

        return hasValidInput;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        context = this;
        setContentView(R.layout.more_query_area);
        initViews();
        showPopupAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdcocoaPopupAd.destroy(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN hides the keyboard. The event is still passed on to the default
        // handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Utils.hideKeyboard(this, areaInput);
        }
        return super.onTouchEvent(event);
    }
}
