package com.ellerel.roundbell.activity;

import android.view.View;
import android.widget.EditText;

class RoundIncrementListener implements View.OnClickListener {

    final SettingActivity activity;
    final EditText text;

    RoundIncrementListener(SettingActivity act, EditText edit)
    {
        activity = act;
        text = edit;
    }

    @Override
    public void onClick(View v) {
        // 숫자를 1 증가시켜 보여줌..
        String str_roundoff = text.getText().toString();
        if(str_roundoff.trim().equals("")) str_roundoff = "0";
        int round_roundoff = Integer.parseInt(str_roundoff);
        round_roundoff++;
        if( round_roundoff > 59) round_roundoff = 0;
        text.setText(round_roundoff + "");
    }
}
