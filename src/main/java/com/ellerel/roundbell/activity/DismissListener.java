/*
 * Click handler for a settings dialog button that closes the dialog whatever button was pressed.
 */
package com.ellerel.roundbell.activity;

import android.content.DialogInterface;

// 다이얼로그 close 처리
class DismissListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    DismissListener(SettingActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
