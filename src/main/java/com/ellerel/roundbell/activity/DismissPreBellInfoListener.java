/*
 * OK handler for the pre-bell info alert opened from SettingActivity. It closes the dialog and
 * does nothing else.
 */
package com.ellerel.roundbell.activity;

import android.content.DialogInterface;

class DismissPreBellInfoListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    DismissPreBellInfoListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
