/*
 * Runs a boxing-style round timer: it alternates training and break countdowns over a configured
 * number of rounds, and rings a sound or vibrates at phase changes and at a pre-bell mark.
 * Settings come from the "settings" preferences, and the live position is mirrored into the
 * "restore" preferences on every tick. startTimer and stopTimer switch the keep-screen-on flag,
 * the start/stop button states and the BackgroundService together. A receiver registered for the
 * refresh broadcast, the settings and favorites screens, a proximity sensor and a start-up
 * countdown overlay all drive the timer through these same methods.
 */
package com.ellerel.roundbell.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ellerel.roundbell.CommonAppMgr;
import com.ellerel.roundbell.R;
import com.ellerel.roundbell.d.CountdownView;
import com.ellerel.roundbell.d.SoundPlayer;
import com.ellerel.roundbell.service.BackgroundService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

public class RoundBellActivity extends AppCompatActivity implements  View.OnClickListener, SensorEventListener {

    /**
     * Views are assigned in bindViews, which onCreate calls before loadSettings and applyFonts
     * because both of those use the views.
     */
    private Button resetButton;
    private Button favoriteButton;
    private Button settingButton;
    TextView timeTextView;
    private TextView roundTextView;
    private ImageButton startButton;
    private ImageButton stopButton;

    private CommonAppMgr appManager;

    /**
     * True while the service is started; startTimer checks it so a second start does not restart
     * the service, and the proximity handler uses it to pick stop or start.
     */
    private boolean playing = false;

    private boolean soundOn = true;
    private boolean vibrationOn = false;
    private boolean preBellOn = true;
    private boolean sensorOn = false;

    /**
     * trainingTime and breakTime hold the seconds left in the current phase; tick decrements only
     * the one for the active phase and refills it from settings when it ends.
     */
    private int trainingTime;
    private int breakTime;
    private int round;
    /**
     * roundCount is the configured total, while round is the 1-based current round shown in
     * roundTextView.
     */
    private int roundCount;

    /**
     * Selects which phase tick counts down: true for training and false for break.
     */
    boolean training = true;
    private String timeText = "";

    private Vibrator vibrator;
    private SoundPlayer soundPlayer;

    private Timer timer = new Timer();
    boolean exitPending = false;

    /**
     * Holds the "settings" file; tick and onBackPressed declare a local prefs for the separate
     * "restore" file, which hides this field inside those methods.
     */
    SharedPreferences prefs;

    private Intent serviceIntent;

    private SensorManager sensorManager;
    private Sensor proximitySensor;

    private void initSound(){
        soundPlayer = new SoundPlayer();
        soundPlayer.init(this);
        loadSounds();
    }

    private void initSystemServices(){
        prefs = this.getSharedPreferences("settings", MODE_PRIVATE);
        vibrator = (Vibrator) this.getSystemService(RoundBellActivity.VIBRATOR_SERVICE);
        serviceIntent = new Intent(this, BackgroundService.class);
        sensorManager = (SensorManager) this.getSystemService(RoundBellActivity.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /**
     * True only before anything has elapsed in round 1: with trainingtime 180, round 1 and
     * trainingTime 180 it returns true, and after one tick (179) it returns false.
     */
    private boolean isFirstTrainingRound(){
        return round == 1 && training && trainingTime == prefs.getInt("trainingtime", 180);
    }

    private void loadAd(){
        AdView adView = this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Slot 1 holds the main bell and slot 2 the pre-bell; tick calls this again after each bell is
     * played.
     */
    private void loadSounds(){
        soundPlayer.load(1, R.raw.ring);
        soundPlayer.load(2, R.raw.pre_ring);
    }

    private void showResetDialog() {
        // Stops the timer before the dialog appears, so the countdown stays paused whether the
        // user confirms or cancels.
        stopTimer();
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(R.string.reset_message)
                .setPositiveButton(R.string.btn_title_ok, new ResetTimerListener(this))
                .setNegativeButton(R.string.cancel, new CancelDialogListener(this));
        AlertDialog alertDialog = alert.create();
        alertDialog.setTitle("Reset");
        alertDialog.show();
    }

    private void applyFonts(){
        Typeface fontFace = Typeface.createFromAsset(this.getAssets(), "fonts/H2HDRM.mp3");
        timeTextView.setTypeface(fontFace);
        countDownTextView.setTypeface(fontFace);
    }

    final void startTimer() {

        // The guard makes repeated start requests, such as a sensor trigger arriving while
        // running, leave the service and buttons unchanged.
        if (!playing){
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            startButton.setClickable(false);
            stopButton.setClickable(true);
            // The pressed image goes on the button that is now inactive; stopTimer and
            // loadSettings apply the reverse pairing.
            startButton.setBackgroundDrawable(getButtonBackground(this, R.drawable.btn_pressed));
            stopButton.setBackgroundDrawable(getButtonBackground(this, R.drawable.btn_normal));
            this.startService(serviceIntent);
            playing = true;
        }
    }

    /**
     * Resets to round 1 with the full configured times and shows the stopped button state; the
     * defaults are 12 rounds, 180 training and 30 break. It does not change playing or training,
     * so callers set those themselves.
     */
    public void loadSettings(){
        round = 1;
        roundCount = prefs.getInt("roundcount", 12);
        trainingTime = prefs.getInt("trainingtime", 180);
        breakTime = prefs.getInt("breaktime", 30);

        soundOn = prefs.getBoolean("sound", true);
        vibrationOn = prefs.getBoolean("vibration", false);
        preBellOn = prefs.getBoolean("prebell", true);
        sensorOn = prefs.getBoolean("sensor", false);

        roundTextView.setText(round + " Round");

        String s = appManager.formatClock(trainingTime);
        timeTextView.setText(s);
        startButton.setClickable(true);
        stopButton.setClickable(false);

        startButton.setBackgroundDrawable(getButtonBackground(this, R.drawable.btn_normal));
        stopButton.setBackgroundDrawable(getButtonBackground(this, R.drawable.btn_pressed));
    }


    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    public void registerRefreshReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ellerel.roundbell.refresh");
        this.registerReceiver(refreshReceiver, filter);
    }

    public void stopTimer() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        startButton.setClickable(true);
        stopButton.setClickable(false);

        startButton.setBackgroundDrawable(getButtonBackground(this, R.drawable.btn_normal));
        stopButton.setBackgroundDrawable(getButtonBackground(this, R.drawable.btn_pressed));
        playing = false;

        // Stops the same intent that startTimer started, so the service runs only while playing is
        // true.
        this.stopService(serviceIntent);
    }

    /**
     * Advances the timer by one step. The end check comes first, then either the training or the
     * break branch, then the display update and the save to the "restore" preferences.
     */
    public void tick(){

        //Round End Check
        if(round == roundCount && !training) {
            stopTimer();
            this.training = true;
            this.round = 1;
            this.trainingTime = prefs.getInt("trainingtime", 180);
            this.breakTime = prefs.getInt("breaktime", 30);
            loadSettings();
            timeTextView.setTextColor(Color.RED);
            return;
        }

        if(training){
            //bell
            if (round == 1 && this.trainingTime == prefs.getInt("trainingtime", 180)){
                if (soundOn) {
                    soundPlayer.play(1);
                    loadSounds();
                }

                if (vibrationOn) {
                    vibrator.vibrate(500);
                }
            }


            // Reaching 0 switches to break and refills trainingTime for the next round; the text
            // turns green to mark the break phase.
            if(this.trainingTime <= 0){
                this.training = false;
                this.trainingTime = prefs.getInt("trainingtime", 180);
                timeTextView.setTextColor(Color.GREEN);

                //bell
                if (soundOn) {
                    soundPlayer.play(1);
                    loadSounds();
                }

                if (vibrationOn) {
                    vibrator.vibrate(500);
                }

            }else{
                this.trainingTime--;
                timeText = appManager.formatClock(trainingTime);

                // Compares after the decrement, so with prebell_time 30 the pre-bell fires on the
                // call that moves 31 to 30, and it fires only once per round.
                if (preBellOn) {
                    int preBellInt = prefs.getInt("prebell_time", 30);
                    if (trainingTime == preBellInt) {
                        if (soundOn) {
                            soundPlayer.playSound(2);
                            loadSounds();
                        }

                        if (vibrationOn) {
                            // Repeat index -1 plays the 300 ms on/off pattern once with no
                            // looping.
                            vibrator.vibrate(new long[]{300, 300, 300, 300}, -1);
                        }
                    }

                }
            }
        }else{

            // Break reaching 0 starts the next round: the pre-increment shows the new number, so
            // round 1 becomes "2 Round", and the text turns red for training.
            if(this.breakTime <= 0){
                this.training = true;
                this.breakTime = prefs.getInt("breaktime", 30);
                this.roundTextView.setText((++round) + " Round");
                timeTextView.setTextColor(Color.RED);

                //bell
                if (soundOn) {
                    soundPlayer.play(1);
                    loadSounds();
                }

                if (vibrationOn) {
                    vibrator.vibrate(500);
                }
            }else{
                this.breakTime--;
                timeText = appManager.formatClock(breakTime);
            }
        }

        timeTextView.setText(timeText)	;

        // Writes the current position to the "restore" file. Its "roundcount" key holds the
        // current round, not the total, and commit writes it synchronously on every tick.
        SharedPreferences prefs = getSharedPreferences("restore", MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();

        e.putBoolean("isTraining", training);
        e.putInt("roundcount", round);
        e.putInt("trainingtime", trainingTime);
        e.putInt("breaktime", breakTime);

        e.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the settings screen (request 100) and the favorites screen (request 200) reach
        // here, but only the settings result shows the toast; either one reloads settings, which
        // returns to round 1.
        if(resultCode == RESULT_OK) {
            if (requestCode == 100){
                Toast.makeText(this, R.string.settings_saved, Toast.LENGTH_SHORT).show();
            }
            training = prefs.getBoolean("isTraining", true);
            timeTextView.setTextColor(Color.RED);
            this.loadSettings();
        }
    }

    @Override
    public void onBackPressed(){
        // The first press only arms exitPending and schedules a task on timer 2000 ms later; a
        // press while the flag is still set exits.
        if(!exitPending){
            timer.schedule(new ResetFlagTask(this), 2000);
            exitPending = true;
            Toast.makeText(this, R.string.shut_down, Toast.LENGTH_SHORT).show();
        }else{
            stopTimer();
            int fullTrainingTime = prefs.getInt("trainingtime", 180);
            int fullBreakTime = prefs.getInt("breaktime", 30);
            // Before finishing, writes a fresh start into "restore": round 1, full configured
            // training and break times, and the training phase.
            SharedPreferences prefs = getSharedPreferences("restore", MODE_PRIVATE);
            SharedPreferences.Editor e = prefs.edit();
            e.putInt("roundcount", 1);
            e.putInt("trainingtime", fullTrainingTime);
            e.putInt("breaktime", fullBreakTime);
            e.putBoolean("isTraining", true);
            e.commit();
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        // Each navigation action stops the timer before leaving this screen, so the service does
        // not keep ticking behind another activity.
        switch(v.getId()){
            case R.id.reset_button:
                showResetDialog();
                break;
            case R.id.favorite_button:
                stopTimer();

                Intent favoriteIntent = new Intent(this, FavoriteListActivity.class);
                startActivityForResult(favoriteIntent, 200);
                break;
            case R.id.setting_button:
                stopTimer();
                Intent intent = new Intent(this, SettingActivity.class);
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_to_left);
                break;
            case R.id.start_button:
                // Uses the countdown overlay only when a start delay is set (default 3) and
                // nothing has elapsed yet; resuming mid-round starts immediately.
                int delaySecond = prefs.getInt("delay_time", 3);
                if (delaySecond > 0 && this.isFirstTrainingRound()){
                    this.startCountDown(delaySecond);
                }else {
                    this.startTimer();
                }
                break;
            case R.id.stop_button:
                if (playing){
                    this.stopTimer();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        // The application object is cast to CommonAppMgr, which supplies formatClock for the time
        // display.
        appManager = (CommonAppMgr)getApplicationContext();
        // The order matters: services and prefs come first, bindViews before loadSettings and
        // applyFonts, and the receiver is registered last, once the views it updates exist.
        this.initSystemServices();
        this.initSound();
        this.loadAd();
        this.bindViews();
        this.loadSettings();
        this.applyFonts();
        this.registerRefreshReceiver();

    }

    @Override
    protected void onDestroy() {
        // Pairs with registerRefreshReceiver in onCreate; the timer is cancelled so no pending
        // exit-flag task runs after the activity is gone.
        this.unregisterReceiver(this.refreshReceiver);
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so the proximity sensor is watched only while
        // the activity is in the foreground.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Keys match onSaveInstanceState. Only the active phase's remaining time is restored and
        // drawn, green for break and red for training, and the inactive one keeps the value
        // loadSettings set.
        int round = savedInstanceState.getInt("round", 1);
        training = savedInstanceState.getBoolean("isTraining");
        playing = savedInstanceState.getBoolean("isPlaying");
        int trainingTime = savedInstanceState.getInt("training_time", 180);
        int breakTime = savedInstanceState.getInt("break_time", 30);

        if (training) {
            this.trainingTime = trainingTime;
            timeTextView.setTextColor(Color.RED);
            timeTextView.setText(appManager.formatClock(trainingTime));
        } else {
            this.breakTime = breakTime;
            timeTextView.setTextColor(Color.GREEN);
            timeTextView.setText(appManager.formatClock(breakTime));
        }

        this.round = round;
        roundTextView.setText(round + " Round");

        // Mirrors the button, background and keep-screen-on changes of startTimer and stopTimer
        // but calls neither, so the service is neither started nor stopped here.
        if (playing) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            startButton.setClickable(false);
            stopButton.setClickable(true);
            startButton.setBackgroundDrawable(getButtonBackground(this, R.drawable.btn_pressed));
            stopButton.setBackgroundDrawable(getButtonBackground(this, R.drawable.btn_normal));
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            startButton.setClickable(true);
            stopButton.setClickable(false);
            startButton.setBackgroundDrawable(getButtonBackground(this, R.drawable.btn_normal));
            stopButton.setBackgroundDrawable(getButtonBackground(this, R.drawable.btn_pressed));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Devices without a proximity sensor get a null from getDefaultSensor, and no listener is
        // registered.
        if (proximitySensor != null) {
            sensorManager.registerListener(this, proximitySensor,
                    SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putInt("round", this.round);
        outState.putBoolean("isTraining", training);
        outState.putBoolean("isPlaying", playing);
        outState.putInt("training_time", this.trainingTime);
        outState.putInt("break_time", this.breakTime);

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {

            float distance = event.values[0];
            // Does nothing unless the sensor setting is on. A reading under 1 toggles the timer
            // through performClick, so a start still goes through onClick and may show the
            // countdown.
            if (sensorOn){
                if (distance < 1) {
                    if (playing) {
                        stopButton.performClick();
                        Toast.makeText(getApplicationContext(), "Timer Off", Toast.LENGTH_SHORT).show();
                    } else {
                        startButton.performClick();
                        Toast.makeText(getApplicationContext(), "Timer On", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void bindViews(){
        resetButton = this.findViewById(R.id.reset_button);
        favoriteButton = this.findViewById(R.id.favorite_button);
        settingButton = this.findViewById(R.id.setting_button);
        roundTextView = this.findViewById(R.id.round_textview);
        timeTextView = this.findViewById(R.id.time_textview);
        startButton = this.findViewById(R.id.start_button);
        stopButton = this.findViewById(R.id.stop_button);
        countDownLayout = this.findViewById(R.id.fl_count_down);
        countDownTextView = this.findViewById(R.id.tv_count_down);


        resetButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        // The overlay gets this listener, but onClick has no case for its id, so its clicks fall
        // through the switch and do nothing.
        countDownLayout.setOnClickListener(this);
    }

    /**
     * Decodes the raw image resource into a drawable and closes the stream. A failure on close is
     * only printed, and the drawable is returned anyway.
     */
    public static BitmapDrawable getButtonBackground(Activity host, int id){
        InputStream stream = host.getApplicationContext().getResources().openRawResource(id);
        BitmapDrawable bmpDrawable = new BitmapDrawable(stream);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpDrawable;
    }

    FrameLayout countDownLayout;
    private TextView countDownTextView;

    /**
     * Shows the overlay and gives CountdownView a scale-to-zero about the centre combined with a
     * fade to transparent. The AnimationSet is built with false, so each animation keeps its own
     * interpolator.
     */
    private void startCountDown(int startNumber){
        countDownLayout.setVisibility(View.VISIBLE);
        CountdownView countdownView = new CountdownView(countDownTextView, startNumber);
        Animation scale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation alpha = new AlphaAnimation(1, 0);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(alpha);
        countdownView.setAnimation(animationSet);
        countdownView.setListener(new TimerFinishListener(this));

        // TimerStartRunnable is posted 1000 ms later on a Handler bound to the calling thread.
        new Handler().postDelayed(new TimerStartRunnable(this, countdownView), 1000);
    }

}
