/*
 * Starts BackgroundService under Robolectric and checks its foreground notification: ongoing flag,
 * icon, texts, channel, and the activity it opens. Then it advances the main looper's clock to
 * count refresh broadcasts while the service runs. After destroy, it checks that foreground mode
 * ended and that no more broadcasts come.
 */
package com.ellerel.roundbell.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ellerel.roundbell.R;
import com.ellerel.roundbell.activity.RoundBellActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the looper clock, which runs the delayed posts that are due. Every broadcast must
     * carry the refresh action, and the count is returned.
     */
    private int refreshes(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            assertEquals("com.ellerel.roundbell.refresh", intent.getAction());
            count++;
        }
        // Clearing keeps the next call from counting these broadcasts again.
        shadowOf(app).clearBroadcastIntents();
        return count;
    }

    @Test
    public void job10_foregroundNotificationWhileTicking() {
        // startCommand passes flags 0 and startId 1.
        ServiceController<BackgroundService> controller = Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.drawable.noti_icon, notification.getSmallIcon().getResId());
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.string_text_noti_message), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("channel_01", notification.getChannelId());
        // The channel must also be registered with the manager, not just named on the
        // notification.
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("channel_01"));
        assertEquals(RoundBellActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Three seconds give three broadcasts, one per second.
        assertEquals(3, refreshes(3));
        controller.destroy();
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
        assertTrue(shadowOf(controller.get()).getNotificationShouldRemoved());
        // No broadcasts after destroy means the ticking stopped along with the service.
        assertEquals(0, refreshes(3));
    }
}
