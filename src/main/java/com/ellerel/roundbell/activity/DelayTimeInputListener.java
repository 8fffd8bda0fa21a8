/*
 * Checks the delay field when the keyboard's Done action fires. Blank text, or a number outside 0
 * to 59, makes the activity show its delay error and consumes the event.
 */
package com.ellerel.roundbell.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class DelayTimeInputListener implements TextView.OnEditorActionListener {

    final SettingActivity activity;

    DelayTimeInputListener(SettingActivity act)
    {
        activity = act;
    }

    @Override
    public boolean onEditorAction(TextView view, int action_id, KeyEvent key_event)
    {
        // 완료키를 치면..
        if(action_id == EditorInfo.IME_ACTION_DONE)
        {
            // 값을 가져와 int로 변경
            String str_delaytime = this.activity.delayEdit.getText().toString().trim();
            if(str_delaytime.equals("")) { // 숫자가 없으면 오류 표시
                this.activity.showDelayError();
                return true;
            }

            int delaytime = Integer.parseInt(str_delaytime);
            // Returning true marks the action as handled, so the default Done handling is skipped.
            // For example "75" stops here, while "0" and "59" reach return false.
            if( delaytime < 0 || delaytime > 59 ) {
                this.activity.showDelayError();
                return true;
            }
        }

        return false;
    }
}
