/*
 * Settings screen: it loads stored values into the widgets and lets the user adjust the round
 * count, training and break seconds, the start delay and the pre-bell seconds. It then validates
 * them and hands everything to the application object as one FavoriteItem. Clicks on most controls
 * route through the single onClick switch by view id. Dialogs, edit fields, the pre-bell checkbox
 * and the volume bar use small listener classes that reach back into the package-visible fields
 * and methods. The round count and the two durations live in int fields that their text views
 * mirror, while the delay and pre-bell seconds live only in their EditTexts. The same snapshot can
 * instead be stored under a title through the DAO.
 */
package com.ellerel.roundbell.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ellerel.roundbell.CommonAppMgr;
import com.ellerel.roundbell.R;
import com.ellerel.roundbell.b.FavoriteDao;
import com.ellerel.roundbell.c.FavoriteItem;
import com.ellerel.roundbell.d.SoundPlayer;

/**
 * Registers itself as the click listener for every button and menu row wired in findViews, so
 * onClick is the hub for all of them.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView roundCountView;
    private ImageButton roundDownButton;
    private ImageButton roundUpButton;
    TextView trainingTimeView;
    private ImageButton trainingDownButton;
    private ImageButton trainingUpButton;
    TextView breakTimeView;
    private ImageButton breakDownButton;
    private ImageButton breakUpButton;
    EditText delayEdit;
    private CheckBox soundCheck;
    private CheckBox vibrationCheck;
    CheckBox preBellCheck;
    private CheckBox sensorCheck;
    private Button saveButton;
    private Button cancelButton;

    LinearLayout preTimeLayout;
    EditText preTimeEdit;
    /**
     * Number of rounds, which the round buttons keep between 1 and 999.
     */
    private int roundCount;
    /**
     * Training duration in seconds. It is package-visible so TrainingTimeDialogListener can write
     * it after the time dialog is confirmed. The step buttons move it by 10 and refuse to step
     * when it is already at or below 10 or at or above 3590.
     */
    int trainingTime;
    /**
     * Break duration in seconds, stepped the same way as trainingTime and written by
     * BreakTimeDialogListener.
     */
    int breakTime;
    private LayoutInflater inflater;
    /**
     * Application object cast in onCreate. The listener classes also use it for clock formatting
     * and keyboard control.
     */
    CommonAppMgr appMgr;
    private FavoriteDao favoriteDao;
    /**
     * Created by initSoundPlayer and null until onCreate runs it.
     */
    private SoundPlayer soundPlayer;


    /**
     * Every call to finish, from save and cancel alike, plays the enter-from-left and
     * exit-to-right transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_enter_from_left, R.anim.activity_exit_to_right);
    }

    /**
     * Dispatches on view id. Early returns at the limits leave the value and its text untouched:
     * with roundCount at 1 a down tap does nothing, and at 2 it drops to 1 and redraws.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.round_down:
                if (roundCount <= 1) {
                    return;
                }
                --roundCount;
                roundCountView.setText(roundCount + "");
                break;

            case R.id.round_up:
                if (roundCount >= 999) {
                    return;
                }
                ++roundCount;
                roundCountView.setText(roundCount + "");
                break;

            case R.id.training_down: {
                // The check comes before the step. At 20 a down tap gives 10, and at 10 it
                // returns. The up side is guarded the same way at 3590, one step below 3600.
                if (trainingTime <= 10) {
                    return;
                }
                trainingTime = trainingTime - 10;
                trainingTimeView.setText(appMgr.formatClock(trainingTime));
            }
            break;

            case R.id.training_up: {
                if (trainingTime >= 3590) {
                    return;
                }
                trainingTime = trainingTime + 10;
                trainingTimeView.setText(appMgr.formatClock(trainingTime));
            }
            break;

            case R.id.break_down: {
                if (breakTime <= 10) {
                    return;
                }
                breakTime = breakTime - 10;
                breakTimeView.setText(appMgr.formatClock(breakTime));
            }
            break;

            case R.id.break_up: {
                if (breakTime >= 3590) {
                    return;
                }
                breakTime = breakTime + 10;
                breakTimeView.setText(appMgr.formatClock(breakTime));
            }
            break;

            // Saving proceeds only after validation, because savePreferences parses the delay text
            // without its own empty check.
            case R.id.save_button:
                if (validateSettings()) {
                    savePreferences();
                }
                break;

            case R.id.cancel_button:
                // The caller receives RESULT_CANCELED here, in contrast to RESULT_OK from
                // savePreferences.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;

            case R.id.btn_set_tt:
                // 100 and 200 are the codes showTimePickerDialog checks to pick the training or
                // the break field.
                showTimePickerDialog(100);
                break;
            case R.id.btn_set_bt:
                showTimePickerDialog(200);
                break;

            case R.id.btn_info_pre_bell:
                // Each info button opens a one-button alert whose OK handler only dismisses it.
                new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title_info_pre_bell)).setMessage(getString(R.string.dialog_message_info_pre_bell)).setPositiveButton(getString(R.string.btn_title_ok), new DismissPreBellInfoListener(this)).show();
                break;
            case R.id.btn_info_sensor:
                new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title_info_sensor)).setMessage(getString(R.string.dialog_message_info_sensor)).setPositiveButton(getString(R.string.btn_title_ok), new DismissSensorInfoListener(this)).show();
                break;

            case R.id.btn_info_delay:
                new AlertDialog.Builder(this).setTitle(getString(R.string.title_start_delay_time)).setMessage(getString(R.string.dialog_message_delay_time)).setPositiveButton(getString(R.string.btn_title_ok), new DismissDelayInfoListener(this)).show();
                break;

            case R.id.ll_app_info:
                Intent intent = new Intent(this, AppInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_favorite:
                showFavoriteDialog();
                break;
            case R.id.btn_listen:
                // Id 100 is the slot initSoundPlayer loaded with the ring sound, so this plays
                // that sound.
                soundPlayer.play(100);
                initSoundPlayer();
                break;
            case R.id.btn_info_listen:
                new AlertDialog.Builder(this).setTitle(getString(R.string.title_volume_setting)).setMessage(getString(R.string.dialog_message_listening)).setPositiveButton(getString(R.string.btn_title_ok), new DismissListenInfoListener(this)).show();
                break;

            case R.id.ib_delay_down: {
                // Steps the delay field by one within 0..59, leaves an empty field alone, and
                // moves the cursor to the end after rewriting. At 0 a down tap does nothing, and
                // at 59 an up tap does nothing.
                String value = delayEdit.getText().toString().trim();
                if (!value.equals("")) {
                    int delayTime = Integer.parseInt(value);
                    if (delayTime > 0) {
                        delayEdit.setText((delayTime - 1) + "");
                        delayEdit.setSelection(delayEdit.length());
                    }
                }
            }
            break;

            case R.id.ib_delay_up: {
                String value = delayEdit.getText().toString().trim();
                if (!value.equals("")) {
                    int delayTime = Integer.parseInt(value);
                    if (delayTime < 59) {
                        delayEdit.setText((delayTime + 1) + "");
                        delayEdit.setSelection(delayEdit.length());
                    }
                }
            }
            break;

            case R.id.ib_pre_down: {
                // Same one-step logic as the delay buttons, applied to the pre-bell seconds field.
                String value = preTimeEdit.getText().toString().trim();
                if (!value.equals("")) {
                    int preTime = Integer.parseInt(value);
                    if (preTime > 0) {
                        preTimeEdit.setText((preTime - 1) + "");
                        preTimeEdit.setSelection(preTimeEdit.length());
                    }
                }
            }
            break;

            case R.id.ib_pre_up: {
                String value = preTimeEdit.getText().toString().trim();
                if (!value.equals("")) {
                    int preTime = Integer.parseInt(value);
                    if (preTime < 59) {
                        preTimeEdit.setText((preTime + 1) + "");
                        preTimeEdit.setSelection(preTimeEdit.length());
                    }
                }
            }
            break;

            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        appMgr = (CommonAppMgr) getApplicationContext();
        // appMgr is assigned before findViews and loadPreferences because loadPreferences formats
        // both durations through it.
        favoriteDao = appMgr.getDb();

        // findViews must run before loadPreferences, which writes into the views it looks up.
        findViews();
        initSoundPlayer();
        loadPreferences();
        loadAdBanner();
    }

    /**
     * Requests a banner for the layout's AdView using a default request.
     */
    private void loadAdBanner() {
        AdView adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    private void initSoundPlayer() {
        // Returns early once a player exists, so repeated calls do not create a second one.
        if (soundPlayer != null) {
            return;
        }
        soundPlayer = new SoundPlayer();
        soundPlayer.init(this);
        // Registers the ring resource under id 100, the id the listen button plays.
        soundPlayer.load(100, R.raw.ring);
    }

    /**
     * Builds the title-entry dialog. OK hands the typed title to SaveFavoriteListener, and Cancel
     * just dismisses.
     */
    private void showFavoriteDialog() {
        LayoutInflater factory = getLayoutInflater();
        final View textEntryView = factory.inflate(R.layout.dialog_favorite_title, null);
        final EditText favoriteInput = textEntryView.findViewById(R.id.et_title);

        new AlertDialog.Builder(this).setTitle(getString(R.string.title_favorites)).setView(textEntryView).setPositiveButton(getString(R.string.btn_title_ok), new SaveFavoriteListener(this, favoriteInput)).setNegativeButton(getString(R.string.cancel), new DismissFavoriteListener(this)).show();
        // Posting defers the keyboard request to a later main-thread message, so it runs after the
        // dialog has been shown.
        Handler handler = new Handler();
        handler.post(new ShowKeyboardRunnable(this, favoriteInput));
    }

    /**
     * Looks up every widget and attaches this class or a dedicated listener to each control.
     */
    public void findViews() {
        roundCountView = findViewById(R.id.round_set);
        roundDownButton = findViewById(R.id.round_down);
        roundUpButton = findViewById(R.id.round_up);
        trainingTimeView = findViewById(R.id.training_time);
        trainingDownButton = findViewById(R.id.training_down);
        trainingUpButton = findViewById(R.id.training_up);
        breakTimeView = findViewById(R.id.break_time);
        breakDownButton = findViewById(R.id.break_down);
        breakUpButton = findViewById(R.id.break_up);
        soundCheck = findViewById(R.id.sound_check);
        vibrationCheck = findViewById(R.id.vibration_check);
        preBellCheck = findViewById(R.id.pre_bell_check);
        sensorCheck = findViewById(R.id.sensor_check);
        SeekBar volumeBar = findViewById(R.id.sb_volume);
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxAlarmVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curAlarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The bar is scaled to the music stream's maximum index and set to its current index
        // before the listener is attached, so this initial setup does not write the volume back.
        volumeBar.setMax(maxAlarmVolume);
        volumeBar.setProgress(curAlarmVolume);
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, audioManager));

        saveButton = findViewById(R.id.save_button);
        cancelButton = findViewById(R.id.cancel_button);

        Button btnTrainingTime = findViewById(R.id.btn_set_tt);
        Button btnBreakTime = findViewById(R.id.btn_set_bt);

        Button btnInfoPreBell = findViewById(R.id.btn_info_pre_bell);
        Button btnInfoSensor = findViewById(R.id.btn_info_sensor);
        Button btnInfoDelay = findViewById(R.id.btn_info_delay);

        LinearLayout llMenuAppInfo = findViewById(R.id.ll_app_info);
        LinearLayout llMenuFavorite = findViewById(R.id.ll_favorite);
        Button btnListen = findViewById(R.id.btn_listen);
        Button btnInfoListen = findViewById(R.id.btn_info_listen);

        delayEdit = findViewById(R.id.et_delay_time);
        ImageButton ibDelayDown = findViewById(R.id.ib_delay_down);
        ImageButton ibDelayUp = findViewById(R.id.ib_delay_up);

        preTimeLayout = findViewById(R.id.ll_pre_time);
        preTimeEdit = findViewById(R.id.et_pre_time);
        ImageButton ibPreDown = findViewById(R.id.ib_pre_down);
        ImageButton ibPreUp = findViewById(R.id.ib_pre_up);

        btnTrainingTime.setOnClickListener(this);
        btnBreakTime.setOnClickListener(this);

        btnInfoPreBell.setOnClickListener(this);
        btnInfoSensor.setOnClickListener(this);
        btnInfoDelay.setOnClickListener(this);

        llMenuAppInfo.setOnClickListener(this);
        llMenuFavorite.setOnClickListener(this);

        roundDownButton.setOnClickListener(this);
        roundUpButton.setOnClickListener(this);
        trainingDownButton.setOnClickListener(this);
        trainingUpButton.setOnClickListener(this);
        breakDownButton.setOnClickListener(this);
        breakUpButton.setOnClickListener(this);

        btnListen.setOnClickListener(this);
        btnInfoListen.setOnClickListener(this);

        ibDelayDown.setOnClickListener(this);
        ibDelayUp.setOnClickListener(this);

        ibPreDown.setOnClickListener(this);
        ibPreUp.setOnClickListener(this);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Toggling pre-bell goes through PreBellToggleListener. The delay and pre-time fields
        // react to editor actions through their own listeners.
        preBellCheck.setOnCheckedChangeListener(new PreBellToggleListener(this));
        delayEdit.setOnEditorActionListener(new DelayTimeInputListener(this));
        preTimeEdit.setOnEditorActionListener(new PreTimeInputListener(this));
    }

    /**
     * Reads the private "settings" preferences. The fallbacks are 12 rounds, 180 s training, 30 s
     * break, 3 s delay, 30 s pre-bell, sound on, vibration off, pre-bell on and sensor off.
     */
    public void loadPreferences() {
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        boolean isPreBellOn = settings.getBoolean("prebell", true);
        roundCount = settings.getInt("roundcount", 12);
        trainingTime = settings.getInt("trainingtime", 180);
        breakTime = settings.getInt("breaktime", 30);
        int delayTime = settings.getInt("delay_time", 3);
        int preBellTime = settings.getInt("prebell_time", 30);
        soundCheck.setChecked(settings.getBoolean("sound", true));
        vibrationCheck.setChecked(settings.getBoolean("vibration", false));
        preBellCheck.setChecked(isPreBellOn);
        sensorCheck.setChecked(settings.getBoolean("sensor", false));

        roundCountView.setText(roundCount + "");
        trainingTimeView.setText(appMgr.formatClock(trainingTime));
        breakTimeView.setText(appMgr.formatClock(breakTime));
        delayEdit.setText(delayTime + "");
        preTimeEdit.setText(preBellTime + "");

        // The pre-bell seconds row is visible only while pre-bell is on, which matches
        // validateSettings checking those seconds only in that case.
        if (isPreBellOn) {
            preTimeLayout.setVisibility(View.VISIBLE);
        } else {
            preTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Packs the current state into a FavoriteItem with no title set, lets the application object
     * persist it, then closes with RESULT_OK.
     */
    public void savePreferences() {
        FavoriteItem favoriteItem = new FavoriteItem();
        favoriteItem.setRoundCount(roundCount);
        favoriteItem.setTrainingTime(trainingTime);
        favoriteItem.setBreakTime(breakTime);
        // Parsed directly because validateSettings has already required a number in 0..59.
        favoriteItem.setDelayTime(Integer.parseInt(delayEdit.getText().toString().trim()));
        String preTimeString = preTimeEdit.getText().toString().trim();
        // An empty pre-bell field becomes 0, which can pass validation while pre-bell is
        // unchecked.
        favoriteItem.setPreTime(preTimeString.equals("") ? 0 : Integer.parseInt(preTimeString));
        favoriteItem.setSoundCheck(soundCheck.isChecked());
        favoriteItem.setVibrationCheck(vibrationCheck.isChecked());
        favoriteItem.setPreBellCheck(preBellCheck.isChecked());
        favoriteItem.setSensorCheck(sensorCheck.isChecked());
        appMgr.saveSettings(favoriteItem);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Stores the current values under the given title through the DAO. The confirmation toast
     * appears only when save returns a value above 0.
     */
    final void saveFavorite(String title) {
        FavoriteItem favoriteItem = new FavoriteItem();
        favoriteItem.setTitle(title);
        favoriteItem.setRoundCount(roundCount);
        favoriteItem.setTrainingTime(trainingTime);
        favoriteItem.setBreakTime(breakTime);
        String preTimeString = preTimeEdit.getText().toString().trim();
        favoriteItem.setPreTime(preTimeString.equals("") ? 0 : Integer.parseInt(preTimeString));
        favoriteItem.setSoundCheck(soundCheck.isChecked());
        favoriteItem.setVibrationCheck(vibrationCheck.isChecked());
        favoriteItem.setPreBellCheck(preBellCheck.isChecked());
        favoriteItem.setSensorCheck(sensorCheck.isChecked());

        long returnValue = favoriteDao.save(favoriteItem);
        if (returnValue > 0) {
            Toast.makeText(this, getString(R.string.toast_add_complete), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the 0~59 range message, then puts focus and the keyboard on the delay field so it can
     * be corrected at once.
     */
    final void showDelayError() {
        Toast.makeText(this, getString(R.string.string_text_range_delay_time) + " : 0~59", Toast.LENGTH_LONG).show();
        delayEdit.requestFocus();
        appMgr.showKeyboard(delayEdit);
    }

    /**
     * Same as showDelayError, but for the pre-bell seconds field.
     */
    final void showPreTimeError() {
        Toast.makeText(this, getString(R.string.string_text_range_pre_time) + " : 0~59", Toast.LENGTH_LONG).show();
        preTimeEdit.requestFocus();
        appMgr.showKeyboard(preTimeEdit);
    }

    /**
     * Checks the delay seconds in 0..59 every time and the pre-bell seconds in 0..59 only when
     * pre-bell is on. The first failure shows its error and returns false. For example, a delay of
     * 60 fails, while an empty pre-bell field passes when pre-bell is unchecked.
     */
    private boolean validateSettings() {
        String delayTimeString = delayEdit.getText().toString().trim();
        String preTimeString = preTimeEdit.getText().toString().trim();
        boolean isPreBellOn = preBellCheck.isChecked();
        if (delayTimeString.equals("")) {
            showDelayError();
            return false;
        }

        int delayTime = Integer.parseInt(delayTimeString);
        if (delayTime < 0 || delayTime >= 60) {
            showDelayError();
            return false;
        }

        if (isPreBellOn) {
            if (preTimeString.equals("")) {
                showPreTimeError();
                return false;
            }

            int preTime = Integer.parseInt(preTimeString);
            if (preTime < 0 || preTime >= 60) {
                showPreTimeError();
                return false;
            }
        }
        return true;
    }

    /**
     * Inflates a minute and second editor and opens it seeded with the training (100) or break
     * (200) seconds. Any other code builds the view but shows nothing. The plus and minus
     * listeners adjust the two fields, and the OK listener validates the fields and writes the
     * chosen duration back.
     */
    public void showTimePickerDialog(int codeType) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_set_time, null);
        final EditText etMinute = view.findViewById(R.id.et_minute);
        final EditText etSecond = view.findViewById(R.id.et_second);
        ImageButton btnPlusMinute = view.findViewById(R.id.btn_plus_min);
        ImageButton btnMinusMinute = view.findViewById(R.id.btn_minus_min);
        ImageButton btnPlusSecond = view.findViewById(R.id.btn_plus_sec);
        ImageButton btnMinusSecond = view.findViewById(R.id.btn_minus_sec);

        btnPlusMinute.setOnClickListener(new MinuteIncrementListener(this, etMinute));
        btnMinusMinute.setOnClickListener(new MinuteDecrementListener(this, etMinute));
        btnPlusSecond.setOnClickListener(new SecondIncrementListener(this, etSecond));
        btnMinusSecond.setOnClickListener(new SecondDecrementListener(this, etSecond));

        if (codeType == 100) {
            // The formatDuration result is split on ':' and fields 1 and 2 are used as minute and
            // second, so it must yield at least three parts.
            String[] splitStr = appMgr.formatDuration(trainingTime + "").split(":");
            etMinute.setText(splitStr[1]);
            etSecond.setText(splitStr[2]);

            new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title_set_tt)).setView(view).setPositiveButton(getString(R.string.btn_title_ok), new TrainingTimeDialogListener(this, etMinute, etSecond)).setNegativeButton(getString(R.string.cancel), new DismissListener(this)).show();

        } else if (codeType == 200) {
            String[] splitStr = appMgr.formatDuration(breakTime + "").split(":");
            etMinute.setText(splitStr[1]);
            etSecond.setText(splitStr[2]);

            new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title_set_bt)).setView(view).setPositiveButton(getString(R.string.btn_title_ok), new BreakTimeDialogListener(this, etMinute, etSecond)).setNegativeButton(getString(R.string.cancel), new DismissBreakTimeListener(this)).show();
        }
    }

    /**
     * Blank fields count as 0. Minutes above 59 are rejected with the minute message, and seconds
     * above 59 or a total of 0:00 are rejected with the 1~59 seconds message. For example, 0 and 0
     * fails, 0 and 5 passes, 5 and 0 passes, and 60 and 0 fails on minutes.
     */
    public boolean isTimeValid(EditText minute, EditText second) {
        String inputMinuteString = minute.getText().toString().trim();
        String inputSecondString = second.getText().toString().trim();
        if (inputMinuteString.equals("")) {
            inputMinuteString = "0";
        }
        if (inputSecondString.equals("")) {
            inputSecondString = "0";
        }

        int inputMinute = Integer.parseInt(inputMinuteString);
        int inputSecond = Integer.parseInt(inputSecondString);

        if (inputMinute > 59) {
            Toast.makeText(this, getString(R.string.string_text_range_min) + " : 0~59", Toast.LENGTH_LONG).show();
            return false;
        } else if (inputSecond > 59 || (inputMinute < 1 && inputSecond < 1)) {
            Toast.makeText(this, getString(R.string.string_text_range_sec) + " : 1~59", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Turns blank fields into "0", then passes "0" as the first field ahead of minute and second
     * to the application object's conversion. Callers run isTimeValid first.
     */
    public int toSeconds(EditText minute, EditText second) {
        String min = minute.getText().toString();
        String sec = second.getText().toString();

        if (min.trim().equals(""))
            min = "0";
        if (sec.trim().equals(""))
            sec = "0";

        return appMgr.toSeconds("0", min, sec);
    }
}
