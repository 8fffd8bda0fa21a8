/*
 * Click handler that cancels the dialog it belongs to. Unlike a plain dismiss, cancelling also
 * fires any cancel listener set on that dialog.
 */
package com.ellerel.roundbell.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final RoundBellActivity activity;

    CancelDialogListener(RoundBellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
