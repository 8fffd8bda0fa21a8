/*
 * OK handler for the listening and volume info alert. It only dismisses the dialog and leaves the
 * settings untouched.
 */
package com.ellerel.roundbell.activity;

import android.content.DialogInterface;

class DismissListenInfoListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    DismissListenInfoListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
