/*
 * Click handler that raises the whole number shown in an EditText by one and writes it back,
 * keeping the value within 0 to 59.
 */
package com.ellerel.roundbell.activity;

import android.view.View;
import android.widget.EditText;

class SecondIncrementListener implements View.OnClickListener {

    final SettingActivity activity;
    final EditText text;

    SecondIncrementListener(SettingActivity act, EditText edit)
    {
        activity = act;
        text = edit;
    }

    @Override
    public void onClick(View v) {
        // 숫자를 1 증가시켜 보여줌..
        String str_second = text.getText().toString();
        if(str_second.trim().equals("")) str_second = "0";
        int second = Integer.parseInt(str_second);
        second++;
        // 60 wraps back to 0. A blank field is read as 0, so one click on it shows 1.
        if( second > 59) second = 0;
        text.setText(second + "");
    }
}
