/*
 * Form for reporting a number, with a number input, a category radio group, an optional reason
 * input, and submit and back buttons. One click listener handles both buttons, a checked-change
 * listener is attached to the category group, and a touch listener covers the window's decor view.
 * setReasonVisible shows or hides the reason field, which starts hidden. validateNumber checks the
 * number text and shows a toast for the first rule that fails, and submitTask sends the report.
 */
package com.gardato.mcblocker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gardato.mcblocker.task.BackgroundTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReportNumberActivity extends BaseActivity {
    Context context;
    EditText numberInput;
    EditText reasonInput;
    private Button submitButton;
    RadioGroup categoryGroup;

    private LinearLayout backButton = null;

    String selectedReason;

    private View.OnClickListener clickListener = new ReportSubmitListener(this);
    private View.OnTouchListener touchListener = new ReportTouchListener(this);
    private RadioGroup.OnCheckedChangeListener checkedListener = new ReportReasonListener(this);

    BackgroundTask<String, String> submitTask = new ReportNumberSubmitTask(this);

    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.button_back);
        numberInput = (EditText) findViewById(R.id.editText_report_number);
        reasonInput = (EditText) findViewById(R.id.editText_report_number_reason);
        submitButton = (Button) findViewById(R.id.button_report_number_submit);
        categoryGroup = (RadioGroup) findViewById(R.id.radioGroup_report_number);

        // The reason field starts as GONE, so it takes no space until it is shown.
        setReasonVisible(false);
        submitButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        categoryGroup.setOnCheckedChangeListener(checkedListener);
        getWindow().getDecorView().setOnTouchListener(touchListener);
    }

    void setReasonVisible(boolean visible) {
        if (visible) {
            reasonInput.setVisibility(View.VISIBLE);
        } else {
            reasonInput.setVisibility(View.GONE);
        }
    }

    /**
     * The checks run in order: empty, length of 8 or less, then optional leading plus signs
     * followed by 8 to 30 digits over the whole text. "12345678" fails the length check with the
     * area-code toast, "+12345678" passes, and "123456789a" fails the pattern. Because of the
     * length rule, plain digits need at least 9 characters, while a leading plus allows 8 digits.
     */
    boolean validateNumber(String text) {
        boolean validated = false;
        if (text == null || text.length() == 0) {
            Toast.makeText(context, R.string.report_number_mention_empty, Toast.LENGTH_SHORT)
                    .show();
            return validated;
        }
        if (text.length() <= 8) {
            Toast
                    .makeText(context, R.string.report_number_mention_areacode,
                            Toast.LENGTH_SHORT)
                    .show();
            return validated;
        }
        String regex = "\\+*\\d{8,30}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        if (!matcher.matches()) {
            Toast.makeText(context, R.string.report_number_mention_invalid, Toast.LENGTH_SHORT)
                    .show();
            return validated;
        } else {
            validated = true;
            return validated;
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        context = this;
        setContentView(R.layout.report_number);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
