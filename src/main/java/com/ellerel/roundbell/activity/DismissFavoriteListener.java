/*
 * Cancel handler for the favorite-title dialog. It dismisses without reading the typed title, so
 * no favorite is stored.
 */
package com.ellerel.roundbell.activity;

import android.content.DialogInterface;

class DismissFavoriteListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    DismissFavoriteListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
