/*
 * Foreground service that keeps a one-second refresh loop running. Each start command cancels any
 * pending tick, posts a new one for a second later, and shows an ongoing notification that opens
 * RoundBellActivity. Each tick runs ServiceTicker, which calls sendRefresh; that method broadcasts
 * the refresh action and posts the next tick. onDestroy removes the callback to end the loop. The
 * handler is made in onCreate, so it exists before either method uses it.
 */
package com.ellerel.roundbell.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.ellerel.roundbell.R;
import com.ellerel.roundbell.activity.RoundBellActivity;

public class BackgroundService extends Service {

    private Handler handler;

    private Runnable ticker = new ServiceTicker(this);

    private NotificationCompat.Builder builder;

    public void sendRefresh()
    {
        // 1초 마다 실행되면서, Broadcast로 갱신하라고 메시지를...
        Intent intent = new Intent();
        // Receivers registered for this action get one broadcast per tick. The intent carries no
        // extra data.
        intent.setAction("com.ellerel.roundbell.refresh");
        sendBroadcast(intent);

        // 1초 지연
        handler.postDelayed(ticker, 1000);
    }

    @Override
    public IBinder onBind(Intent arg)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        handler.removeCallbacks(ticker);    // 태스크 삭제.. 중지
        stopForeground(true);               // 노테 아이콘 삭제
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid)
    {
        // 첫 등록..
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, 1000);

        // 빌더 객체 최초 1회 생성
        if (builder == null) {
            // This channel id has to match the channel created below on Android O and later.
            builder = new NotificationCompat.Builder(this, "channel_01");
        }

        // 빌더 설정
        builder.setSmallIcon(R.drawable.noti_icon);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(getString(R.string.string_text_noti_message));
        builder.setOngoing(true);  // 사용자가 지울 수 없도록...

        // 액티비티 인텐트 정의
        Intent mainIntent = new Intent(this, RoundBellActivity.class);

        // 인텐트 추가
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);
        builder.setContentIntent(pendingIntent);

        // 새로운 알림 만들기
        Notification notify = builder.build();

        // 오레오 이상에서... 알림 채널을 만든다....
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "channel_01",
                    "PLAY TIMER",
                    NotificationManager.IMPORTANCE_LOW);

            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager notiMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notiMgr.createNotificationChannel(channel);
        }

        // The channel is created before this call, as O and later need it to post the
        // notification. Id 1000 identifies the notification that onDestroy removes.
        startForeground(1000, notify);  // 포그라운드 처리, 1000 자체 아이디

        return super.onStartCommand(intent, flags, startid);
    }


}
