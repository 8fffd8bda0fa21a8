/*
 * Dialog click handler that deletes the chosen favorite through the activity's DAO, then shows a
 * toast and drops the favorite from the adapter's list.
 */
package com.ellerel.roundbell.favorite;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ellerel.roundbell.R;

class DeleteFavoriteListener implements DialogInterface.OnClickListener {

    final ConfirmDeleteListener confirmListener;

    DeleteFavoriteListener(ConfirmDeleteListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any result of zero or more counts as success, and the row id is passed to delete as
        // text.
        if (this.confirmListener.adapter.activity.getDb().delete("" + this.confirmListener.favorite.rowId) >= 0) {
            Toast.makeText(this.confirmListener.adapter.context, this.confirmListener.adapter.context.getString(R.string.toast_delete_favorite), Toast.LENGTH_SHORT).show();
            this.confirmListener.adapter.removeFavoriteById(this.confirmListener.favorite.rowId);
        }

        // Runs whether or not the delete succeeded.
        dialog.dismiss();
    }
}
