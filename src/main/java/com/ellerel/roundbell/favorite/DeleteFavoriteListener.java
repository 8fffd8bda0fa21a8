package com.ellerel.roundbell.favorite;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ellerel.roundbell.R;

class DeleteFavoriteListener implements DialogInterface.OnClickListener {

    final ConfirmDeleteListener dialog;

    DeleteFavoriteListener(ConfirmDeleteListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.dialog.adapter.activity.getDb().delete("" + this.dialog.favorite.rowId) >= 0) {
            Toast.makeText(this.dialog.adapter.context, this.dialog.adapter.context.getString(R.string.toast_delete_favorite), Toast.LENGTH_SHORT).show();
            this.dialog.adapter.removeFavoriteById(this.dialog.favorite.rowId);
        }

        dialog.dismiss();
    }
}
