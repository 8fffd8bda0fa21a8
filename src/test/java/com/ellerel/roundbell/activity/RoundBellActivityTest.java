/*
 * Robolectric tests that drive RoundBellActivity through launch, the start countdown, training and
 * break rounds, bells and vibration, stop, reset, proximity toggling, back-to-exit and recreation.
 * Each test writes its options to the "settings" preferences before launch. It moves time by
 * advancing the main looper clock, and it builds the service the activity asked for by hand. The
 * activity's progress is then read from its views and from the "restore" preferences. running()
 * requires the start button, the stop button and the keep-screen-on flag to agree, so any test
 * that calls it also checks that agreement.
 */
package com.ellerel.roundbell.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellerel.roundbell.CommonAppMgr;
import com.ellerel.roundbell.R;
import com.ellerel.roundbell.b.FavoriteDao;
import com.ellerel.roundbell.service.BackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RoundBellActivityTest {
    /**
     * Colour of the time text during training. GREEN is the colour during a break, which job03
     * matches against the restore flag isTraining turning false.
     */
    private static final int RED = Color.rgb(255, 0, 0);
    private static final int GREEN = Color.rgb(0, 255, 0);

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so job09 can recreate the activity through the same controller.
     */
    private ActivityController<RoundBellActivity> controller;
    private RoundBellActivity activity;
    /**
     * Set by startService. job05 destroys it so that no more ticks arrive after a stop.
     */
    private ServiceController<BackgroundService> service;

    /**
     * Takes key/value pairs in turn. A Boolean value is stored with putBoolean, and any other
     * value is cast to Integer, so a value of another type throws ClassCastException and an odd
     * count of arguments runs past the array.
     */
    private void settings(Object... pairs) {
        SharedPreferences.Editor e = app.getSharedPreferences("settings", 0).edit();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Boolean) {
                e.putBoolean((String) pairs[i], (Boolean) pairs[i + 1]);
            } else {
                e.putInt((String) pairs[i], (Integer) pairs[i + 1]);
            }
        }
        // commit writes before it returns, so an activity launched afterwards reads these values.
        e.commit();
    }

    private void launch() {
        // setup takes the activity through create, start and resume, so its views are laid out and
        // the start button can be clicked straight away.
        controller = Robolectric.buildActivity(RoundBellActivity.class).setup();
        activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int timeColor() {
        return ((TextView) activity.findViewById(R.id.time_textview)).getCurrentTextColor();
    }

    /**
     * Moves the main looper clock forward and runs every task that falls due, so idle(1) lets
     * exactly one one-second tick happen. idle(0) only runs tasks that are already due.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The timer counts as started when start can't be clicked. Stop must then be clickable and the
     * screen kept on; otherwise the asserts fail before a result is returned.
     */
    private boolean running() {
        boolean screenOn = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
        boolean started = !activity.findViewById(R.id.start_button).isClickable();
        assertEquals(started, activity.findViewById(R.id.stop_button).isClickable());
        assertEquals(started, screenOn);
        return started;
    }

    // Android starts the service that the activity asked for: its broadcasts then tick every second.
    private void startService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), intent.getComponent().getClassName());
        // Starting the popped intent with flags 0 and start id 1 makes the service run as the
        // system would run it for the activity's request.
        service = Robolectric.buildService(BackgroundService.class, intent).create().startCommand(0, 1);
    }

    private void assertServiceStopped() {
        // Pops the next stop request, so each call checks one stop of the service by the activity.
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    private SoundPool sounds() {
        // Reaches the private field soundPlayer and then its pool by name through reflection, so
        // renaming either field breaks these tests.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "soundPlayer"), "pool");
    }

    /**
     * Clearing the record after the checks makes the next call see only sounds played since this
     * one.
     */
    private void assertBells(boolean ring, boolean preRing) {
        assertEquals(ring, shadowOf(sounds()).wasResourcePlayed(R.raw.ring));
        assertEquals(preRing, shadowOf(sounds()).wasResourcePlayed(R.raw.pre_ring));
        shadowOf(sounds()).clearPlayed();
    }

    private ShadowVibrator vibrator() {
        return shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
    }

    private int restore(String key) {
        // -1 marks a key that was never written, which keeps it apart from a saved 0.
        return app.getSharedPreferences("restore", 0).getInt(key, -1);
    }

    @Test
    public void job01_openTheApp() {
        launch();
        // The favourites database is a static field opened during launch.
        assertTrue(FavoriteDao.database.isOpen());
        assertTrue(FavoriteDao.database.getPath().endsWith("roundbell.sqlite"));
        assertEquals("1 Round", text(R.id.round_textview));
        assertEquals("03:00", text(R.id.time_textview));
        assertEquals(RED, timeColor());
        TextView time = activity.findViewById(R.id.time_textview);
        ShadowLegacyTypeface font = Shadow.extract(time.getTypeface());
        // The time view's typeface comes from this asset name as given.
        assertEquals("fonts/H2HDRM.mp3", font.getFontDescription().getFamilyName());
        View banner = activity.findViewById(R.id.adView);
        // The banner and the time must both be laid out with a height above zero, not just be
        // present.
        assertTrue(banner.isShown() && banner.getHeight() > 0 && time.getHeight() > 0);
        assertTrue(activity.findViewById(R.id.start_button).isClickable());
        assertFalse(running());
    }

    @Test
    public void job02_startWithTheStartDelay() {
        ShadowChoreographer.setPaused(true); // animation frames do not move the clock
        launch();
        click(R.id.start_button);
        View countDown = activity.findViewById(R.id.fl_count_down);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        // With the default options the countdown shows 3, 2 and 1 over three one-second ticks.
        for (String n : new String[] {"3", "2", "1"}) {
            idle(1);
            assertEquals(n, text(R.id.tv_count_down));
        }
        assertFalse(running());
        // No service is requested while the countdown runs.
        assertNull(shadowOf(app).peekNextStartedService());
        // The fourth second hides the countdown and starts the timer.
        idle(1);
        assertEquals(View.GONE, countDown.getVisibility());
        assertTrue(running());
        startService();
    }

    @Test
    public void job03_runTheRounds() {
        // Two rounds of 2 s training and 1 s break, with no start delay and no pre-bell, so the
        // whole run takes nine ticks.
        settings("roundcount", 2, "trainingtime", 2, "breaktime", 1, "delay_time", 0, "prebell", false);
        launch();
        click(R.id.start_button);
        // With delay_time 0 the timer starts on the click itself, with no countdown.
        assertTrue(running());
        startService();
        idle(1);
        assertEquals("00:01", text(R.id.time_textview));
        // The restore preferences hold the remaining training seconds after each tick: 2 − 1 = 1.
        assertEquals(1, restore("trainingtime"));
        // Three seconds in, training has ended: the break colour shows and isTraining in the
        // restore preferences is false.
        idle(2);
        assertEquals(GREEN, timeColor());
        assertFalse(app.getSharedPreferences("restore", 0).getBoolean("isTraining", true));
        idle(1);
        assertEquals(0, restore("breaktime"));
        idle(1);
        // Five seconds in, the first break is over, round 2 begins in the training colour and
        // restore roundcount follows it.
        assertEquals("2 Round", text(R.id.round_textview));
        assertEquals(RED, timeColor());
        assertEquals(2, restore("roundcount"));
        idle(3);
        assertEquals(GREEN, timeColor());
        assertTrue(running());
        idle(1);
        // At nine seconds the last break has passed. The timer stops by itself, stops the service
        // and goes back to round 1 with the configured 00:02.
        assertFalse(running());
        assertServiceStopped();
        assertEquals("1 Round", text(R.id.round_textview));
        assertEquals("00:02", text(R.id.time_textview));
        assertEquals(RED, timeColor());
    }

    @Test
    public void job04_bells() {
        // Vibration and the pre-bell are both on, so each bell also vibrates. Sound is left at its
        // default.
        settings("roundcount", 2, "trainingtime", 3, "breaktime", 1, "delay_time", 0, "vibration", true, "prebell_time", 1);
        launch();
        click(R.id.start_button);
        startService();
        idle(1);
        // The first tick plays the ring sound with a single 500 ms vibration.
        assertBells(true, false);
        assertEquals(500, vibrator().getMilliseconds());
        idle(1);
        // With prebell_time 1 the next tick plays the pre-bell instead, with a four-entry pattern
        // of 300 ms vibration.
        assertBells(false, true);
        assertArrayEquals(new long[] {300, 300, 300, 300}, vibrator().getPattern());
        idle(1);
        assertBells(false, false);
        idle(1);
        // The fourth tick rings again with 500 ms, and the sixth, which starts round 2, rings once
        // more.
        assertBells(true, false);
        assertEquals(500, vibrator().getMilliseconds());
        idle(1);
        assertBells(false, false);
        idle(1);
        assertEquals("2 Round", text(R.id.round_textview));
        assertBells(true, false);
    }

    @Test
    public void noBellRingsWithSoundAndVibrationOff() {
        settings("trainingtime", 3, "delay_time", 0, "sound", false, "prebell_time", 1);
        launch();
        click(R.id.start_button);
        startService();
        // Four ticks cover both the ring and the pre-bell times of a 3 s round, yet nothing plays
        // and nothing vibrates.
        idle(4);
        assertBells(false, false);
        assertFalse(vibrator().isVibrating());
    }

    @Test
    public void noPreBellWhenPreBellIsOff() {
        settings("trainingtime", 3, "delay_time", 0, "vibration", true, "prebell", false, "prebell_time", 1);
        launch();
        click(R.id.start_button);
        startService();
        idle(1);
        assertBells(true, false);
        idle(1);
        assertBells(false, false);
        // The last pattern is still the bell's single 500 ms, which shows the pre-bell tick
        // neither played a sound nor vibrated.
        assertArrayEquals(new long[] {500}, vibrator().getPattern());
    }

    @Test
    public void job05_stopKeepsTheTime() {
        settings("delay_time", 0);
        launch();
        click(R.id.start_button);
        startService();
        idle(2);
        click(R.id.stop_button);
        assertFalse(running());
        assertServiceStopped();
        // After destroying the service no ticks arrive. The two idle seconds that follow then show
        // that the stopped time stays at 3:00 − 2 s = 02:58.
        service.destroy();
        idle(2);
        assertEquals("02:58", text(R.id.time_textview));
        // Although delay_time is now 3, starting again right after the stop reports running at
        // once.
        settings("delay_time", 3);
        click(R.id.start_button);
        assertTrue(running());
    }

    @Test
    public void job06_reset() {
        settings("delay_time", 0);
        launch();
        click(R.id.start_button);
        startService();
        idle(2);
        // Reset stops the timer and the service first, then asks for confirmation.
        click(R.id.reset_button);
        assertFalse(running());
        assertServiceStopped();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.reset_message), shadowOf(dialog).getMessage().toString());
        // The negative button leaves the stopped time as it was. Only the positive one returns to
        // round 1 at 03:00 in the training colour.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("02:58", text(R.id.time_textview));
        click(R.id.reset_button);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("1 Round", text(R.id.round_textview));
        assertEquals("03:00", text(R.id.time_textview));
        assertEquals(RED, timeColor());
    }

    /**
     * Sends one proximity reading with the given distance to every listener registered with the
     * sensor manager.
     */
    private void near(Sensor sensor, float distance) {
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {distance}).build());
    }

    /**
     * The sensor must be added before launch so that the activity finds a proximity sensor to
     * listen to.
     */
    private Sensor proximitySensor() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    @Test
    public void job07_proximitySensor() {
        settings("sensor", true, "delay_time", 0);
        Sensor sensor = proximitySensor();
        launch();
        // A distance of 5 does nothing. Each reading of 0 flips the timer, with an On or Off
        // toast.
        near(sensor, 5);
        assertFalse(running());
        near(sensor, 0);
        assertTrue(running());
        assertEquals("Timer On", ShadowToast.getTextOfLatestToast());
        near(sensor, 0);
        assertFalse(running());
        assertEquals("Timer Off", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void proximityDoesNothingWithTheSensorOptionOff() {
        settings("delay_time", 0);
        Sensor sensor = proximitySensor();
        launch();
        near(sensor, 0);
        assertFalse(running());
        // With the sensor option off, a reading of 0 neither starts the timer nor shows a toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void job08_exit() throws InterruptedException {
        settings("trainingtime", 100, "breaktime", 20, "delay_time", 0);
        launch();
        click(R.id.start_button);
        startService();
        idle(2);
        // The first back press only shows the shut-down toast.
        activity.onBackPressed();
        assertEquals(app.getString(R.string.shut_down), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Thread.sleep waits 2.2 s of real time, after which the earlier press no longer counts.
        // The next press only warns again, and the press straight after it finishes the activity.
        Thread.sleep(2200);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(running());
        // After exit the restore preferences hold round 1 and the full configured 100 s and 20 s,
        // not the 98 s that were left.
        assertEquals(1, restore("roundcount"));
        assertEquals(100, restore("trainingtime"));
        assertEquals(20, restore("breaktime"));
    }

    @Test
    public void job09_rotateKeepsTheTimer() {
        settings("roundcount", 3, "trainingtime", 1, "breaktime", 3, "delay_time", 0);
        launch();
        click(R.id.start_button);
        startService();
        idle(9);
        // recreate destroys the instance and builds a new one, so the activity must be fetched
        // again.
        controller.recreate();
        activity = controller.get();
        // After 9 ticks the new instance shows the same round, time and break colour, and still
        // reports running.
        assertEquals("2 Round", text(R.id.round_textview));
        assertEquals("00:02", text(R.id.time_textview));
        assertEquals(GREEN, timeColor());
        assertTrue(running());
        // One more tick counts 00:02 down to 00:01, so the recreated activity still receives
        // ticks.
        idle(1);
        assertEquals("00:01", text(R.id.time_textview));
    }
}
