/*
 * Checks the pre-time field when the keyboard's Done action fires. Blank text or an out-of-range
 * number shows the pre-time error and consumes the event. Zero clears the pre-bell check box and
 * hides the keyboard.
 */
package com.ellerel.roundbell.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PreTimeInputListener implements TextView.OnEditorActionListener {

    final SettingActivity activity;

    PreTimeInputListener(SettingActivity act)
    {
        activity = act;
    }

    @Override
    public boolean onEditorAction(TextView view, int action_id, KeyEvent key_event)
    {
        if(action_id == EditorInfo.IME_ACTION_DONE)
        {
            // 값을 가져와 int로 변경
            String str_pretime = this.activity.preTimeEdit.getText().toString().trim();
            if(str_pretime.equals("")) { // 숫자가 없으면 오류 표시
                this.activity.showPreTimeError();
                return true;
            }

            int pretime = Integer.parseInt(str_pretime);
            // Zero is accepted but means no pre-bell, so the check box is unticked. This path
            // returns false, like any value from 1 to 59.
            if(pretime == 0) {
                this.activity.preBellCheck.setChecked(false);
                this.activity.appMgr.hideKeyboard(this.activity.preTimeEdit);
            } else if(pretime < 0 || pretime > 59 ) {
                // For example "-5" or "60" stops here.
                this.activity.showPreTimeError();
                return true;
            }
        }

        return false;
    }
}
