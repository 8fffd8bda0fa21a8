/*
 * Seek bar listener that writes the bar's position straight into the music stream volume. The
 * bar's maximum is set to the stream's maximum, so position and volume index match one for one.
 */
package com.ellerel.roundbell.activity;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingActivity activity;
    final AudioManager audioManager;

    VolumeSeekListener(SettingActivity activity, AudioManager audioManager) {
        this.activity = activity;
        this.audioManager = audioManager;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Flag 0 changes the volume without showing the system volume UI or playing a sound. It
        // also runs for programmatic changes, since fromUser is ignored.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
