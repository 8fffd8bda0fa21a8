/*
 * Dialog button handler that restores the training flag from the activity's preferences,
 * defaulting to true when absent. It then turns the time display red and reloads the settings.
 */
package com.ellerel.roundbell.activity;

import android.content.DialogInterface;
import android.graphics.Color;

class ResetTimerListener implements DialogInterface.OnClickListener {
    final RoundBellActivity activity;

    ResetTimerListener(RoundBellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.training = activity.prefs.getBoolean("isTraining", true);
        activity.timeTextView.setTextColor(Color.RED);
        activity.loadSettings();
    }
}
