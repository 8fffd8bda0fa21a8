/*
 * Application subclass that opens the favorites store once when the process starts and initializes
 * mobile ads. It then serves every activity as a shared helper: it shows and hides the keyboard
 * for an EditText, converts between seconds and hour, minute and second text, and persists a
 * FavoriteItem as the current timer settings.
 */
package com.ellerel.roundbell;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.gms.ads.MobileAds;
import com.ellerel.roundbell.b.FavoriteDao;
import com.ellerel.roundbell.c.FavoriteItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CommonAppMgr extends Application {
    private FavoriteDao db;
    /**
     * Shared by every formatClock call, which sets its zone to UTC before each use.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");

    public FavoriteDao getDb() {
        return db;
    }

    public void showKeyboard(EditText txtName) {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(txtName, 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        db = new FavoriteDao(this);
        db.open();
        // The DAO is opened before any activity runs, so activities can take it through getDb
        // without opening it themselves.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
    }

    /**
     * Splits whole seconds into zero-padded h:m:s; for "3725", hours=1 leaves 125, mins=2 leaves
     * 5, giving "01:02:05". Hours above 99 print unpadded, so 360000 gives "100:00:00".
     */
    public String formatDuration(String secondsText) {
        int seconds = Integer.parseInt(secondsText);
        int hours = 0, mins = 0, secs = 0;

        if(seconds >= 3600) {
            hours = seconds / 3600;
            seconds = seconds % 3600;
        }

        if(seconds >= 60) {
            mins = seconds / 60;
            seconds = seconds % 60;
        }

        if(seconds >= 60) {
            secs = 0;
        } else {
            secs = seconds;
        }

        String hourText = hours+"";
        String minText = mins+"";
        String secText = secs+"";

        if(hourText.length() <= 1) {
            hourText = "0"+hourText;
        }

        if(minText.length() <= 1) {
            minText = "0"+minText;
        }

        if(secText.length() <= 1) {
            secText = "0"+secText;
        }

        return hourText+":"+minText+":"+secText;
    }

    public int toSeconds(String h, String m, String s) {
        // Inverse of formatDuration; for "1","2","5" it gives 3600+120+5=3725.
        return (Integer.parseInt(h) * 3600) + (Integer.parseInt(m) * 60) + Integer.parseInt(s);
    }

    // Formats a number of seconds as mm:ss
    public String formatClock(int seconds) {
        // UTC keeps the local offset out of the minutes, so 125 gives "02:05". The mm field wraps
        // each hour, so 3725 also gives "02:05".
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(seconds * 1000));
    }

    public void saveSettings(FavoriteItem vo) {
        // Same "settings" file that FavoriteListActivity reads delay_time from.
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("roundcount", vo.roundCount);
        editor.putInt("trainingtime", vo.trainingTime);
        editor.putInt("breaktime", vo.breakTime);
        editor.putInt("delay_time", vo.delayTime);
        editor.putInt("prebell_time", vo.preTime);
        editor.putBoolean("sound", vo.soundCheck);
        editor.putBoolean("vibration", vo.vibrationCheck);
        editor.putBoolean("prebell", vo.preBellCheck);
        editor.putBoolean("sensor", vo.sensorCheck);
        editor.putBoolean("isTraining", true);
        // commit writes synchronously, so the values are stored before this returns.
        editor.commit();
    }

    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
