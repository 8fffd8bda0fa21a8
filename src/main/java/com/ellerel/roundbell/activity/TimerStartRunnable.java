/*
 * Runnable that starts the given CountdownView when run, so the start can be deferred by posting
 * it to a handler or thread.
 */
package com.ellerel.roundbell.activity;

import com.ellerel.roundbell.d.CountdownView;

class TimerStartRunnable implements Runnable {
    final RoundBellActivity activity;
    final CountdownView timer;

    TimerStartRunnable(RoundBellActivity activity, CountdownView timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.start();
    }
}
