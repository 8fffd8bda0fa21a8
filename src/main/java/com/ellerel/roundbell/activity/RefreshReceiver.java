/*
 * Relays every broadcast it receives to the activity it was built with, by calling that activity's
 * tick.
 */
package com.ellerel.roundbell.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// BackgroundService가 1초마다 보내는 갱신 메시지를 받아 타이머를 진행
class RefreshReceiver extends BroadcastReceiver {
    final RoundBellActivity activity;

    RefreshReceiver(RoundBellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action and extras are never read.
        activity.tick();
    }
}
