/*
 * Robolectric tests for SettingActivity: the steppers for rounds, training and break time and
 * their bounds; the minute and second dialog; the delay and pre-bell fields, checked on the Done
 * action and on save; save and cancel results; volume, sound preview and info dialogs; favourites
 * written to the database; and the app info screen. Option values are read straight back from the
 * "settings" preferences the activity saves into. Toasts are reset after each check, so later
 * checks see only new ones.
 */
package com.ellerel.roundbell.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ellerel.roundbell.CommonAppMgr;
import com.ellerel.roundbell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same "settings" preferences the activity reads at launch and writes on save. Some tests
     * seed them before launch.
     */
    private final SharedPreferences settings = app.getSharedPreferences("settings", 0);
    private SettingActivity activity;

    private void launch() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Setting the text fires no validation. Only done() or save checks the value.
     */
    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Firing the Done editor action is what runs the range check of the field.
     */
    private void done(int id) {
        ((EditText) activity.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling the main looper after the click runs the work the button posted, such as closing or
     * reopening the dialog.
     */
    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The dialog is looked up again each time, because a rejected entry puts a new dialog on
     * screen.
     */
    private void setTime(int minute, String second) {
        ((EditText) dialog().findViewById(R.id.et_minute)).setText(minute + "");
        ((EditText) dialog().findViewById(R.id.et_second)).setText(second);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Reset lets the next check, or an assertNull, see only toasts shown after this one.
     */
    private void assertToast(int id, String range) {
        assertEquals(app.getString(id) + range, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    @Test
    public void job11_roundsAndTimes() {
        launch();
        // The defaults are 12 rounds, 3:00 training and 0:30 break. Rounds step by 1 and times by
        // 10 s, so for example 3:00 + 10 s = 03:10 and then − 20 s = 02:50.
        click(R.id.round_up);
        assertEquals("13", text(R.id.round_set));
        click(R.id.round_down);
        click(R.id.round_down);
        assertEquals("11", text(R.id.round_set));
        click(R.id.training_up);
        assertEquals("03:10", text(R.id.training_time));
        click(R.id.training_down);
        click(R.id.training_down);
        assertEquals("02:50", text(R.id.training_time));
        click(R.id.break_up);
        assertEquals("00:40", text(R.id.break_time));
        click(R.id.break_down);
        click(R.id.break_down);
        assertEquals("00:20", text(R.id.break_time));
    }

    @Test
    public void roundsAndTimesStayWithinTheirBounds() {
        // Seeded at the limits: rounds 1 to 999, and times 10 to 3590 s, shown as 00:10 to 59:50.
        // A click past a limit leaves the value where it is.
        settings.edit().putInt("roundcount", 1).putInt("trainingtime", 10).putInt("breaktime", 3590).commit();
        launch();
        click(R.id.round_down);
        click(R.id.training_down);
        click(R.id.break_up);
        assertEquals("1 00:10 59:50", text(R.id.round_set) + " " + text(R.id.training_time) + " " + text(R.id.break_time));
        settings.edit().putInt("roundcount", 999).putInt("trainingtime", 3590).putInt("breaktime", 10).commit();
        launch();
        click(R.id.round_up);
        click(R.id.training_up);
        click(R.id.break_down);
        assertEquals("999 59:50 00:10", text(R.id.round_set) + " " + text(R.id.training_time) + " " + text(R.id.break_time));
    }

    @Test
    public void job12_timeDialogs() {
        launch();
        click(R.id.btn_set_tt);
        // The dialog opens with the current training time split into two-digit fields.
        assertEquals("03", ((EditText) dialog().findViewById(R.id.et_minute)).getText().toString());
        assertEquals("00", ((EditText) dialog().findViewById(R.id.et_second)).getText().toString());
        setTime(2, "30");
        assertEquals("02:30", text(R.id.training_time));
        click(R.id.btn_set_bt);
        AlertDialog cancelled = dialog();
        ((EditText) cancelled.findViewById(R.id.et_minute)).setText("1");
        // The negative button closes the dialog and drops the typed minute, so the break stays
        // 00:30.
        press(cancelled, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(cancelled.isShowing());
        assertEquals("00:30", text(R.id.break_time));
        click(R.id.btn_set_bt);
        AlertDialog first = dialog();
        // Minute 60 is rejected with the 0~59 range toast, and a new dialog stays open for another
        // try.
        setTime(60, "0");
        assertToast(R.string.string_text_range_min, " : 0~59");
        assertNotSame(first, dialog());
        assertTrue(dialog().isShowing());
        setTime(1, "15");
        assertEquals("01:15", text(R.id.break_time));
    }

    @Test
    public void timeDialogRejectsSecondsOver59AndZeroTime() {
        launch();
        click(R.id.btn_set_tt);
        // Second 60 is rejected with the second range of 1~59.
        setTime(1, "60");
        assertToast(R.string.string_text_range_sec, " : 1~59");
        // 0 minutes with an empty seconds field is zero time, and it gets the same seconds toast.
        setTime(0, "");
        assertToast(R.string.string_text_range_sec, " : 1~59");
        ((EditText) dialog().findViewById(R.id.et_minute)).setText("");
        ((EditText) dialog().findViewById(R.id.et_second)).setText("45");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("00:45", text(R.id.training_time));
    }

    @Test
    public void timeDialogButtonsWrapAround() {
        launch();
        click(R.id.btn_set_tt);
        // Each row holds the button, its field, the start value and the expected value: minutes
        // and seconds both wrap 59 → 0 and 0 → 59.
        int[][] cases = {{R.id.btn_plus_min, R.id.et_minute, 59, 0}, {R.id.btn_minus_min, R.id.et_minute, 0, 59},
                {R.id.btn_plus_sec, R.id.et_second, 59, 0}, {R.id.btn_minus_sec, R.id.et_second, 0, 59}};
        for (int[] c : cases) {
            EditText field = dialog().findViewById(c[1]);
            field.setText(c[2] + "");
            dialog().findViewById(c[0]).performClick();
            assertEquals(c[3] + "", field.getText().toString());
        }
        // An empty seconds field is read as 0, so plus gives 1.
        EditText second = dialog().findViewById(R.id.et_second);
        second.setText("");
        dialog().findViewById(R.id.btn_plus_sec).performClick();
        assertEquals("1", second.getText().toString());
    }

    @Test
    public void job13_delayAndPreBellTimes() {
        launch();
        // The delay starts at 3 and the pre-bell time at 30, and each button steps by 1.
        click(R.id.ib_delay_up);
        assertEquals("4", text(R.id.et_delay_time));
        click(R.id.ib_delay_down);
        click(R.id.ib_delay_down);
        assertEquals("2", text(R.id.et_delay_time));
        click(R.id.ib_pre_down);
        assertEquals("29", text(R.id.et_pre_time));
        click(R.id.ib_pre_up);
        click(R.id.ib_pre_up);
        assertEquals("31", text(R.id.et_pre_time));
        type(R.id.et_delay_time, "60");
        done(R.id.et_delay_time);
        assertToast(R.string.string_text_range_delay_time, " : 0~59");
        // A pre-bell time of 0 on Done unchecks the pre-bell box and hides its row. Checking the
        // box shows the row again.
        type(R.id.et_pre_time, "0");
        done(R.id.et_pre_time);
        assertFalse(((CheckBox) activity.findViewById(R.id.pre_bell_check)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_pre_time).getVisibility());
        click(R.id.pre_bell_check);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_pre_time).getVisibility());
    }

    @Test
    public void delayAndPreBellButtonsStayWithin0To59() {
        launch();
        // Each row holds the button, its field and a limit value: down at 0 and up at 59 leave the
        // value unchanged.
        int[][] cases = {{R.id.ib_delay_down, R.id.et_delay_time, 0}, {R.id.ib_delay_up, R.id.et_delay_time, 59},
                {R.id.ib_pre_down, R.id.et_pre_time, 0}, {R.id.ib_pre_up, R.id.et_pre_time, 59}};
        for (int[] c : cases) {
            type(c[1], c[2] + "");
            click(c[0]);
            assertEquals(c[2] + "", text(c[1]));
        }
    }

    @Test
    public void doneChecksEmptyAndOutOfRangeFields() {
        launch();
        // An empty delay is rejected like an out-of-range one.
        type(R.id.et_delay_time, "");
        done(R.id.et_delay_time);
        assertToast(R.string.string_text_range_delay_time, " : 0~59");
        type(R.id.et_delay_time, "0");
        done(R.id.et_delay_time);
        type(R.id.et_pre_time, "1");
        done(R.id.et_pre_time);
        // Delay 0 and pre-bell 1 are both accepted without a toast.
        assertNull(ShadowToast.getLatestToast());
        type(R.id.et_pre_time, "");
        done(R.id.et_pre_time);
        assertToast(R.string.string_text_range_pre_time, " : 0~59");
        type(R.id.et_pre_time, "60");
        done(R.id.et_pre_time);
        assertToast(R.string.string_text_range_pre_time, " : 0~59");
        // Only a pre-bell time of 0 unchecks the box. A rejected entry leaves it checked.
        assertTrue(((CheckBox) activity.findViewById(R.id.pre_bell_check)).isChecked());
    }

    @Test
    public void job14_saveReturnsTheSettingsToTheMainScreen() {
        RoundBellActivity main = Robolectric.buildActivity(RoundBellActivity.class).setup().get();
        main.findViewById(R.id.setting_button).performClick();
        // The main screen opens the settings with request code 100 and a slide-in animation.
        assertEquals(R.anim.activity_enter_from_right, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        activity = Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
        // From the defaults these clicks give round 11, training 190 s and break 40 s. Sound goes
        // off and the sensor on, as the saved values show.
        click(R.id.round_down);
        click(R.id.training_up);
        click(R.id.break_up);
        click(R.id.sound_check);
        click(R.id.sensor_check);
        type(R.id.et_delay_time, "5");
        type(R.id.et_pre_time, "20");
        click(R.id.save_button);
        // Save returns RESULT_OK, finishes the activity and sets both transition animations.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.activity_enter_from_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.activity_exit_to_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        assertEquals("11 190 40 5 20", settings.getInt("roundcount", 0) + " " + settings.getInt("trainingtime", 0) + " "
                + settings.getInt("breaktime", 0) + " " + settings.getInt("delay_time", 0) + " " + settings.getInt("prebell_time", 0));
        assertFalse(settings.getBoolean("sound", true));
        assertTrue(settings.getBoolean("sensor", false));
        // Handing the result to the main screen shows the saved toast and the new 190 s training
        // as 03:10.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.settings_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("03:10", ((TextView) main.findViewById(R.id.time_textview)).getText().toString());
    }

    @Test
    public void job14_cancelChangesNothing() {
        launch();
        click(R.id.round_up);
        click(R.id.cancel_button);
        // Cancel returns RESULT_CANCELED and writes nothing, even after a change.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertFalse(settings.contains("roundcount"));
    }

    @Test
    public void saveChecksTheDelayAndPreBellFields() {
        launch();
        // Each case holds a delay and a pre-bell text, with the toast expected for it. Every case
        // blocks the save and leaves the activity open.
        String[][] cases = {{"", "30"}, {"60", "30"}, {"3", ""}, {"3", "60"}};
        int[] toasts = {R.string.string_text_range_delay_time, R.string.string_text_range_delay_time,
                R.string.string_text_range_pre_time, R.string.string_text_range_pre_time};
        for (int i = 0; i < cases.length; i++) {
            type(R.id.et_delay_time, cases[i][0]);
            type(R.id.et_pre_time, cases[i][1]);
            click(R.id.save_button);
            assertToast(toasts[i], " : 0~59");
            assertFalse(activity.isFinishing());
        }
        // With the pre-bell box unchecked, the 60 left in the pre-bell field is no longer checked,
        // and the save stores it as is.
        click(R.id.pre_bell_check);
        click(R.id.save_button);
        assertTrue(activity.isFinishing());
        assertEquals(60, settings.getInt("prebell_time", 0));
        launch();
        // The second launch leaves the pre-bell field empty. A favourite is saved first, and the
        // save that follows stores prebell_time as 0.
        type(R.id.et_pre_time, "");
        saveFavorite("Pads");
        click(R.id.save_button);
        assertEquals(0, settings.getInt("prebell_time", -1));
    }

    @Test
    public void job15_sound() {
        launch();
        ((SeekBar) activity.findViewById(R.id.sb_volume)).setProgress(5);
        assertEquals(5, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        // Reached through the private fields soundPlayer and pool by name, so renaming either one
        // breaks this test.
        SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "soundPlayer"), "pool");
        click(R.id.btn_listen);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.ring));
        int[][] infos = {{R.id.btn_info_pre_bell, R.string.dialog_message_info_pre_bell}, {R.id.btn_info_sensor, R.string.dialog_message_info_sensor},
                {R.id.btn_info_delay, R.string.dialog_message_delay_time}, {R.id.btn_info_listen, R.string.dialog_message_listening}};
        // Each info button shows its message dialog, and the positive button closes it.
        for (int[] info : infos) {
            click(info[0]);
            AlertDialog dialog = dialog();
            assertEquals(app.getString(info[1]), shadowOf(dialog).getMessage().toString());
            press(dialog, DialogInterface.BUTTON_POSITIVE);
            assertFalse(dialog.isShowing());
        }
    }

    /**
     * Opens the favourite dialog, types the title and confirms it.
     */
    private void saveFavorite(String title) {
        click(R.id.ll_favorite);
        ((EditText) dialog().findViewById(R.id.et_title)).setText(title);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
    }

    private Cursor favorites() {
        // The application object is cast to CommonAppMgr to reach its database helper.
        return ((CommonAppMgr) app).getDb().queryAll();
    }

    @Test
    public void job16_saveAsFavorite() {
        launch();
        saveFavorite("Sparring");
        assertEquals(app.getString(R.string.toast_add_complete), ShadowToast.getTextOfLatestToast());
        click(R.id.round_up);
        click(R.id.vibration_check);
        saveFavorite("Bag work");
        Cursor cursor = favorites();
        // The newest row comes first, and the cursor is read without moving, so queryAll returns
        // it already on its first row. Index 7 shows Y after the vibration box was checked and N
        // before.
        assertEquals(2, cursor.getCount());
        assertEquals("Bag work 13 180 30 Y", cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(3) + " "
                + cursor.getString(4) + " " + cursor.getString(7));
        cursor.moveToNext();
        assertEquals("Sparring 12 N", cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(7));
    }

    @Test
    public void emptyFavoriteTitleStoresNothing() {
        launch();
        // A title of spaces only is refused with the favourite message, and no row is written.
        saveFavorite("  ");
        assertEquals(app.getString(R.string.dialog_message_favorite), ShadowToast.getTextOfLatestToast());
        assertEquals(0, favorites().getCount());
    }

    @Test
    public void job17_appInfo() {
        launch();
        click(R.id.ll_app_info);
        // The intent the settings screen started is used to build the app info screen, which shows
        // the version text.
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Version 1.0", ((TextView) info.findViewById(R.id.tv_version)).getText().toString());
    }
}
