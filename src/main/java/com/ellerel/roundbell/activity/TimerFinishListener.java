/*
 * Countdown-finished callback that hides the activity's countdown layout and then starts its
 * timer, so the timer begins only once this countdown view finishes.
 */
package com.ellerel.roundbell.activity;

import android.view.View;

import com.ellerel.roundbell.d.CountdownView;

class TimerFinishListener implements CountdownView.CountdownListener {
    final RoundBellActivity activity;

    TimerFinishListener(RoundBellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(CountdownView t) {
        activity.countDownLayout.setVisibility(View.GONE);
        activity.startTimer();
    }
}
