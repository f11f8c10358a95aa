/*
 * Shows the free-text reason box, with focus, only when the "other" reason is checked, and hides
 * it for the fraud and sales reasons. Any other checked id leaves the box as it was.
 */
package com.gardato.mcblocker.blocking;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.gardato.mcblocker.R;

class ReasonRadioListener implements RadioGroup.OnCheckedChangeListener
{
    private final EditText editText;
    
    ReasonRadioListener(EditText edit)
    {
        editText = edit;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        switch (checkedId)
        {
            // 诈骗电话
            case R.id.radio_report_number_reason_defraud:
                editText.setVisibility(View.GONE);
                break;
            
            // 推销电话
            case R.id.radio_report_number_reason_sale:
                editText.setVisibility(View.GONE);
                break;
            
            // 其他
            case R.id.radio_report_number_reason_other:
                editText.setVisibility(View.VISIBLE);
                editText.requestFocus();
                break;
        }
    }
    
}
