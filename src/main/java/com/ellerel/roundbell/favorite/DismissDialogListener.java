/*
 * Dialog click handler for delete confirmation that only closes the dialog, leaving the favorite
 * stored and listed.
 */
package com.ellerel.roundbell.favorite;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final ConfirmDeleteListener confirmListener;

    DismissDialogListener(ConfirmDeleteListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
