/*
 * Runs one countdown step each time CountdownView posts it, reading and decrementing that view's
 * shared remaining count.
 */
package com.ellerel.roundbell.d;

import android.view.View;

class CountdownTicker implements Runnable {

    final CountdownView countdown;

    CountdownTicker(CountdownView timer)
    {
        countdown = timer;
    }

    @Override
    public void run()
    {
        if( countdown.remaining > 0) {
            countdown.view.setText(countdown.remaining + "");
            countdown.view.startAnimation(countdown.animation);
            // 카운트 다운
            --countdown.remaining;
        }
        else {
            // Reached on the run after the count hits zero: a start value of 3 shows 3, 2, 1, then
            // hides the view and notifies.
            countdown.view.setVisibility(View.GONE);
            if(countdown.listener != null)
                countdown.listener.onFinish(countdown); // 카운트 다운 종료
        }
    }
}
