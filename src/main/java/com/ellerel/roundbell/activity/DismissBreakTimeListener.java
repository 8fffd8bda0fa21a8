/*
 * Negative-button handler for the break-time dialog. It only dismisses the dialog, so breakTime
 * keeps its previous value.
 */
package com.ellerel.roundbell.activity;

import android.content.DialogInterface;

class DismissBreakTimeListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    DismissBreakTimeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
