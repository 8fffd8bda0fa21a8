/*
 * Runnable posted by SettingActivity's favorite dialog so the keyboard request for the title field
 * runs later on the main thread, after the dialog is shown.
 */
package com.ellerel.roundbell.activity;

import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable {
    final SettingActivity activity;
    final EditText titleInput;

    ShowKeyboardRunnable(SettingActivity activity, EditText titleInput) {
        this.activity = activity;
        this.titleInput = titleInput;
    }

    @Override
    public void run() {
        activity.appMgr.showKeyboard(titleInput);
    }
}
