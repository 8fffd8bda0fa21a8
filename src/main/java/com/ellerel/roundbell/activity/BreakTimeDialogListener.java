/*
 * Applies a break time entered in a dialog to the settings screen by writing into the activity's
 * fields and views rather than returning anything.
 */
package com.ellerel.roundbell.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class BreakTimeDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    final EditText minuteInput;
    final EditText secondInput;

    BreakTimeDialogListener(SettingActivity activity, EditText minuteInput, EditText secondInput) {
        this.activity = activity;
        this.minuteInput = minuteInput;
        this.secondInput = secondInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Only a valid entry is saved; an invalid one closes the dialog and reopens the picker, so
        // the stored break time stays unchanged.
        if (activity.isTimeValid(minuteInput, secondInput)) {
            activity.breakTime = activity.toSeconds(minuteInput, secondInput);
            activity.breakTimeView.setText(activity.appMgr.formatClock(activity.breakTime));
            activity.appMgr.hideKeyboard(secondInput);
            dialog.dismiss();
        } else {
            dialog.dismiss();
            activity.showTimePickerDialog(200);
        }
    }
}
