/*
 * Shows the saved favorites in a grid, or an empty-state label when there are none. onCreate takes
 * the shared FavoriteDao from the application object and binds the views, and onResume reloads the
 * list each time the screen comes back, so changes made elsewhere appear. loadFavorites turns the
 * DAO cursor into FavoriteItem objects, taking delay time from shared settings rather than from
 * the row, and hands the list to a new FavoriteAdapter. The adapter calls back into getDb and
 * loadFavorites when a favorite is deleted.
 */
package com.ellerel.roundbell.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ellerel.roundbell.CommonAppMgr;
import com.ellerel.roundbell.R;
import com.ellerel.roundbell.b.FavoriteDao;
import com.ellerel.roundbell.favorite.FavoriteAdapter;
import com.ellerel.roundbell.c.FavoriteItem;

import java.util.ArrayList;

public class FavoriteListActivity extends AppCompatActivity {

    private CommonAppMgr app;
    private SharedPreferences settings;

    private GridView        favoriteGrid;
    private TextView        emptyView;

    private FavoriteDao     db;
    private FavoriteAdapter adapter;
    private ArrayList<FavoriteItem> favorites;

    /**
     * Must run before loadFavorites touches the views; onCreate calls it, and onResume always
     * follows onCreate.
     */
    private void bindViews() {
        this.emptyView     = findViewById(R.id.tv_empty);
        this.favoriteGrid  = findViewById(R.id.gv_favorite_list);
    }

    private void loadAd() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Used by the adapter's delete handler to reach the same DAO this screen reads from.
     */
    public FavoriteDao getDb() {
        return this.db;
    }

    /**
     * Builds a fresh list and adapter on every call, so the adapter never holds rows from an
     * earlier load.
     */
    public void loadFavorites() {
        favorites = new ArrayList<>();
        Cursor cursor = this.db.queryAll();

        if (cursor.getCount() > 0) {
            for ( int i = 0; i < cursor.getCount(); i++ ) {
                FavoriteItem vo = new FavoriteItem();

                try {
                    // Each column is read as text and parsed, so a non-numeric value throws here
                    // and jumps to the catch.
                    int     _id           = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));

                    String  favTitle      = cursor.getString(cursor.getColumnIndex("fav_title"));
                    vo.setRowId(_id);
                    vo.setTitle(favTitle);

                    int     roundCount    = Integer.parseInt(cursor.getString(cursor.getColumnIndex("round_count")));
                    int     trainingTime  = Integer.parseInt(cursor.getString(cursor.getColumnIndex("training_time")));
                    int     breakTime     = Integer.parseInt(cursor.getString(cursor.getColumnIndex("break_time")));
                    int     preTime       = Integer.parseInt(cursor.getString(cursor.getColumnIndex("pre_time")));

                    // Flags are stored as text; only "Y" reads as true, and any other text reads
                    // as false.
                    boolean soundCheck    = cursor.getString(cursor.getColumnIndex("sound_check")).equals("Y");
                    boolean vibrationCheck= cursor.getString(cursor.getColumnIndex("vibration_check")).equals("Y");
                    boolean preBellCheck  = cursor.getString(cursor.getColumnIndex("pre_bell_check")).equals("Y");
                    boolean sensorCheck   = cursor.getString(cursor.getColumnIndex("sensor_check")).equals("Y");

                    // Delay time is not stored per favorite; every item gets the saved delay_time,
                    // or 3 when none is saved.
                    int     delayTime     = settings.getInt("delay_time", 3);

                    vo.setRoundCount(roundCount);
                    vo.setTrainingTime(trainingTime);
                    vo.setBreakTime(breakTime);
                    vo.setPreTime(preTime);
                    vo.setSoundCheck(soundCheck);
                    vo.setVibrationCheck(vibrationCheck);
                    vo.setPreBellCheck(preBellCheck);
                    vo.setSensorCheck(sensorCheck);
                    vo.setDelayTime(delayTime);

                } catch ( Exception e ) {
                    e.printStackTrace();
                }

                favorites.add(vo);
                // Advances the cursor once per item, so the loop runs exactly getCount times.
                cursor.moveToNext();
            }

            // The cursor is closed in both branches before the views change.
            cursor.close();
            adapter = new FavoriteAdapter(this, favorites);
            favoriteGrid.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
            favoriteGrid.setVisibility(View.VISIBLE);
        } else {
            cursor.close();
            emptyView.setVisibility(View.VISIBLE);
            favoriteGrid.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_list);
        app = (CommonAppMgr)getApplicationContext();
        settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        db = app.getDb();
        bindViews();
        loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFavorites();
    }
}
