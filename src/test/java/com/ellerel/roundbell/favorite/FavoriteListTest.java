/*
 * Robolectric tests of the favorites screen, run against the app's own database and its "settings"
 * preferences. Each test seeds rows with favorite() first and then calls open(), because the list
 * reads the database while it is being set up. open() clicks the main screen's favorite button and
 * builds the list from the intent that click started. row() and emptyShown() turn what the screen
 * shows into plain values that the tests can compare. The tests cover ordering, applying a
 * favorite back to the main screen, and deleting through a confirm dialog.
 */
package com.ellerel.roundbell.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ellerel.roundbell.CommonAppMgr;
import com.ellerel.roundbell.R;
import com.ellerel.roundbell.activity.FavoriteListActivity;
import com.ellerel.roundbell.activity.RoundBellActivity;
import com.ellerel.roundbell.c.FavoriteItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoriteListTest {
    /**
     * The test application must be CommonAppMgr, since getDb() comes from that class.
     */
    private final CommonAppMgr app = (CommonAppMgr) RuntimeEnvironment.getApplication();
    private RoundBellActivity main;
    private ShadowActivity.IntentForResult started;
    private FavoriteListActivity list;

    /**
     * Break and pre-bell times are fixed at 60 and 10, so every row shows 01:00 as its break.
     */
    private void favorite(String title, int rounds, int training, boolean on) {
        FavoriteItem item = new FavoriteItem();
        item.title = title;
        item.roundCount = rounds;
        item.trainingTime = training;
        item.breakTime = 60;
        item.preTime = 10;
        // The chained assignment gives all four checks the same value, so a row shows all on or
        // all off.
        item.soundCheck = item.vibrationCheck = item.preBellCheck = item.sensorCheck = on;
        app.getDb().save(item);
    }

    /**
     * Builds a new main screen and list on each call, so a second call sees rows saved after the
     * first.
     */
    private void open() {
        main = Robolectric.buildActivity(RoundBellActivity.class).setup().get();
        main.findViewById(R.id.favorite_button).performClick();
        started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        // The list is built from the exact intent that main started, so it gets whatever extras
        // main sent.
        list = Robolectric.buildActivity(FavoriteListActivity.class, started.intent).setup().get();
    }

    private GridView grid() {
        return list.findViewById(R.id.gv_favorite_list);
    }

    /**
     * Joins the four texts and then one on or off per icon, for example "Sparring 12 03:00 01:00
     * on on on on"; position indexes the grid's laid-out children.
     */
    private String row(int position) {
        View row = grid().getChildAt(position);
        String text = "";
        for (int id : new int[] {R.id.tv_title, R.id.tv_round, R.id.tv_training_time, R.id.tv_break_time}) {
            text += ((TextView) row.findViewById(id)).getText() + " ";
        }
        for (int id : new int[] {R.id.iv_sound_yn, R.id.iv_vibration_yn, R.id.iv_pre_bell_yn, R.id.iv_sensor_yn}) {
            // An icon counts as on only if its background came from icon_set_on; any other
            // drawable counts as off.
            text += shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.icon_set_on ? "on " : "off ";
        }
        return text.trim();
    }

    private boolean emptyShown() {
        boolean empty = list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE;
        // Also checks that the empty text and the grid switch together: the text is visible
        // exactly when the grid is gone.
        assertEquals(empty, grid().getVisibility() == View.GONE);
        return empty;
    }

    @Test
    public void job18_listNewestFirst() {
        open();
        assertTrue(emptyShown());
        favorite("Sparring", 12, 180, true);
        favorite("Bag work", 6, 120, false);
        // Opens again, because the first list was built before anything was saved.
        open();
        assertFalse(emptyShown());
        assertEquals(2, grid().getChildCount());
        // Bag work was saved last but sits in row 0, so the newest comes first; 120 seconds shows
        // as 02:00.
        assertEquals("Bag work 6 02:00 01:00 off off off off", row(0));
        assertEquals("Sparring 12 03:00 01:00 on on on on", row(1));
    }

    @Test
    public void job19_applyAFavorite() {
        // delay_time is set to 7 first; the expected string below still shows 7, so applying a
        // favorite leaves this key alone.
        app.getSharedPreferences("settings", 0).edit().putInt("delay_time", 7).commit();
        favorite("Sparring", 12, 180, true);
        // 125 seconds is not a whole minute, so the main screen must show 02:05 rather than a
        // rounded value.
        favorite("Bag work", 6, 125, false);
        open();
        // Row 0 is Bag work, the newest.
        grid().getChildAt(0).findViewById(R.id.ll_row_favorite).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
        SharedPreferences settings = app.getSharedPreferences("settings", 0);
        // sound is read with default true and isTraining with default false, so "false" and "true"
        // can only come from stored values.
        assertEquals("6 125 60 10 7 false true", settings.getInt("roundcount", 0) + " " + settings.getInt("trainingtime", 0) + " "
                + settings.getInt("breaktime", 0) + " " + settings.getInt("prebell_time", 0) + " " + settings.getInt("delay_time", 0)
                + " " + settings.getBoolean("sound", true) + " " + settings.getBoolean("isTraining", false));
        // Robolectric does not pass the result back by itself; handing it to main, matched by the
        // started intent, triggers its refresh.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("02:05", ((TextView) main.findViewById(R.id.time_textview)).getText().toString());
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * Opens the delete dialog for whatever row is first at the time and checks it is the delete
     * confirmation.
     */
    private AlertDialog askDelete() {
        grid().getChildAt(0).findViewById(R.id.btn_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.dialog_message_delete), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the click posted, so the toast and the list refresh
        // happen before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void job20_deleteFavorites() {
        favorite("Sparring", 12, 180, true);
        favorite("Bag work", 6, 120, false);
        open();
        // Negative keeps both rows; each positive press then removes the current row 0, newest
        // first.
        press(askDelete(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, app.getDb().queryAll().getCount());
        press(askDelete(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(list.getString(R.string.toast_delete_favorite), ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.getDb().queryAll().getCount());
        assertEquals(1, grid().getChildCount());
        assertEquals("Sparring 12 03:00 01:00 on on on on", row(0));
        press(askDelete(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, app.getDb().queryAll().getCount());
        assertTrue(emptyShown());
    }
}
