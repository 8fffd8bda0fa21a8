/*
 * OK handler for the sensor info alert. It dismisses the dialog and leaves every setting
 * unchanged.
 */
package com.ellerel.roundbell.activity;

import android.content.DialogInterface;

class DismissSensorInfoListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    DismissSensorInfoListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
