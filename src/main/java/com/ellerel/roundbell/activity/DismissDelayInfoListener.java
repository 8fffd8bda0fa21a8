/*
 * OK handler for the start-delay info alert in SettingActivity. It just dismisses the dialog and
 * changes no state.
 */
package com.ellerel.roundbell.activity;

import android.content.DialogInterface;

class DismissDelayInfoListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    DismissDelayInfoListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
