/*
 * Shows a one-second countdown in a TextView: start() clears pending ticks and queues startValue+1
 * runs of one shared CountdownTicker, which reads and decrements remaining and notifies the
 * listener after the last number.
 */
package com.ellerel.roundbell.d;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class CountdownView {

    private int startValue;
    int remaining;
    private Handler handler = new Handler();

    final private Runnable tickTask = new CountdownTicker(this);

    TextView view;
    Animation animation;
    CountdownListener listener;

    public interface CountdownListener {
        public void onFinish(CountdownView timer);
    }

    public CountdownView(TextView countview, int time_sec)
    {
        view = countview;
        startValue = time_sec;

        // 1초 동안 alpha 를 1에서 0으로 변경하는 애니메이션을 만듬
        animation =  new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
    }

    public void start()
    {
        // 이전에 등록된것은 모두 삭제한다.
        handler.removeCallbacks(tickTask);

        // 카운트 다운 시작전에 시작값 대입
        view.setText(startValue + "");
        view.setVisibility(View.VISIBLE);

        remaining = startValue;

        // 일단 1번 호출하고, 1초 간격으로 post
        handler.post(tickTask);
        // delay 후 실행됨
        for(int iCnt = 1; iCnt <= startValue; iCnt++) {
            // Tick n runs n seconds after start; with startValue 0 only the immediate post runs,
            // and it hides the view at once.
            handler.postDelayed(tickTask, iCnt * 1000);
        }
    }

    public void setAnimation(Animation anim)
    {
        animation = anim;
        // A zero duration would make the fade finish instantly, so it falls back to one second to
        // match the tick spacing.
        if (animation.getDuration() == 0) animation.setDuration(1000);
    }

    public void setListener(CountdownListener arg)
    {
        listener = arg;
    }
}
