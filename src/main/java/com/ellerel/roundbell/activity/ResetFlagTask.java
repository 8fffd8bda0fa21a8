/*
 * Timer task that clears the activity's exitPending flag when it runs, on the Timer's own thread
 * rather than the UI thread.
 */
package com.ellerel.roundbell.activity;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
    final RoundBellActivity activity;

    ResetFlagTask(RoundBellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
