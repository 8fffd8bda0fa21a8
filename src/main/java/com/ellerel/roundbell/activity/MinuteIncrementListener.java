package com.ellerel.roundbell.activity;

import android.view.View;
import android.widget.EditText;

class MinuteIncrementListener implements View.OnClickListener {

    final SettingActivity activity;
    final EditText text;

    MinuteIncrementListener(SettingActivity act, EditText edit)
    {
        activity = act;
        text = edit;
    }

    @Override
    public void onClick(View v)
    {
        // 숫자를 1분 증가시켜 보여줌..
        String str_delaytime = text.getText().toString();
        if(str_delaytime.trim().equals("")) str_delaytime = "0";
        int round_delaytime = Integer.parseInt(str_delaytime);
        round_delaytime++;
        if( round_delaytime > 59) round_delaytime = 0;
        text.setText(round_delaytime + "");
    }
}
