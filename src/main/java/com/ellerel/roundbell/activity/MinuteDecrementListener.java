/*
 * Steps the minute number in an EditText down by one on each click and writes it back.
 */
package com.ellerel.roundbell.activity;

import android.view.View;
import android.widget.EditText;

class MinuteDecrementListener implements View.OnClickListener {

    final SettingActivity activity;
    final EditText text;

    MinuteDecrementListener(SettingActivity act, EditText edit)
    {
        activity = act;
        text = edit;
    }

    @Override
    public void onClick(View v)
    {
        // 숫자를 1분 감소시켜 보여줌..
        String str_minute = text.getText().toString();
        if(str_minute.trim().equals("")) str_minute = "0";
        int minute = Integer.parseInt(str_minute);
        minute--;
        // Going below zero wraps round to 59; a blank field counts as 0, so it becomes -1 and then
        // 59.
        if( minute < 0) minute = 59;
        text.setText(minute + "");
    }
}
