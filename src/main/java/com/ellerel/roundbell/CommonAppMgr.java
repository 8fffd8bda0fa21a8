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
    private SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
    private Date paramDate;

    public FavoriteDao getDb() {
        return db;
    }

    public void showKeyboard(EditText txtName) {
        InputMethodManager imm = (InputMethodManager)getSystemService("input_method");
        imm.showSoftInput(txtName, 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        db = new FavoriteDao(this);
        db.open();
        MobileAds.initialize(this, getString(R.string.admob_app_id));
    }

    public String formatDuration(String paramString) {
        int paramDate = Integer.parseInt(paramString);
        int hours = 0, mins = 0, secs = 0;

        if(paramDate >= 3600) {
            hours = paramDate / 3600;
            paramDate = paramDate % 3600;
        }

        if(paramDate >= 60) {
            mins = paramDate / 60;
            paramDate = paramDate % 60;
        }

        if(paramDate >= 60) {
            secs = 0;
        } else {
            secs = paramDate;
        }

        paramString = hours+"";
        String paramString1 = mins+"";
        String paramString2 = secs+"";

        if(paramString.length() <= 1) {
            paramString = "0"+paramString;
        }

        if(paramString1.length() <= 1) {
            paramString1 = "0"+paramString1;
        }

        if(paramString2.length() <= 1) {
            paramString2 = "0"+paramString2;
        }

        paramString = paramString+":"+paramString1+":"+paramString2;

        return paramString;
    }

    public int toSeconds(String h, String m, String s) {
        return (Integer.parseInt(h) * 3600) + (Integer.parseInt(m) * 60) + Integer.parseInt(s);
    }

    // Formats a number of seconds as mm:ss
    public String formatClock(int paramNumeric) {
        this.paramDate = new Date(paramNumeric * 1000);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(paramDate);
    }

    public void saveSettings(FavoriteItem vo) {
        SharedPreferences settings = getSharedPreferences("settings", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("roundcount", vo.roundCount);
        editor.putInt("trainingtime", vo.trainingTime);
        editor.putInt("breaktime", vo.breakTime);
        editor.putInt("delay_time", vo.extra);
        editor.putInt("prebell_time", vo.preTime);
        editor.putBoolean("sound", vo.soundCheck);
        editor.putBoolean("vibration", vo.vibrationCheck);
        editor.putBoolean("prebell", vo.preBellCheck);
        editor.putBoolean("sensor", vo.sensorCheck);
        editor.putBoolean("isTraining", true);
        editor.commit();
    }

    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager)getSystemService("input_method");
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
