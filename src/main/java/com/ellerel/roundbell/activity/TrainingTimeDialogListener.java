/*
 * Positive-button handler for the training-time dialog. It validates the minute and second fields,
 * stores their total seconds in trainingTime, refreshes the label and hides the keyboard.
 */
package com.ellerel.roundbell.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class TrainingTimeDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    final EditText minuteInput;
    final EditText secondInput;

    TrainingTimeDialogListener(SettingActivity activity, EditText minuteInput, EditText secondInput) {
        this.activity = activity;
        this.minuteInput = minuteInput;
        this.secondInput = secondInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (activity.isTimeValid(minuteInput, secondInput)) {
            activity.trainingTime = activity.toSeconds(minuteInput, secondInput);
            activity.trainingTimeView.setText(activity.appMgr.formatClock(activity.trainingTime));
            activity.appMgr.hideKeyboard(secondInput);
            dialog.dismiss();
        } else {
            // On invalid input the dialog is closed and a fresh one is opened. It is seeded from
            // the unchanged trainingTime, so the user sees the last accepted value rather than the
            // rejected entry.
            dialog.dismiss();
            activity.showTimePickerDialog(100);
        }
    }
}
