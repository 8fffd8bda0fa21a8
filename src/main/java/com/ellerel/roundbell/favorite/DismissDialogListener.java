package com.ellerel.roundbell.favorite;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

    final ConfirmDeleteListener dialog;

    DismissDialogListener(ConfirmDeleteListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
