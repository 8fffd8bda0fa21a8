/*
 * Click handler that asks for confirmation before a favorite is deleted, showing a dialog titled
 * with the favorite's title.
 */
package com.ellerel.roundbell.favorite;

import android.app.AlertDialog;
import android.view.View;

import com.ellerel.roundbell.R;
import com.ellerel.roundbell.c.FavoriteItem;

class ConfirmDeleteListener implements View.OnClickListener {

    final FavoriteAdapter adapter;
    final FavoriteItem favorite;

    ConfirmDeleteListener(FavoriteAdapter adapter, FavoriteItem favorite) {
        this.adapter = adapter ;
        this.favorite = favorite ;
    }

    @Override
    public void onClick(View v) {
        // Strings come from the adapter's context, and this listener is passed to the OK and
        // cancel handlers so they can reach its adapter and favorite.
        AlertDialog alertDialog = new AlertDialog.Builder(this.adapter.context)
                .setTitle(this.favorite.title )
                .setMessage(adapter.context.getString(R.string.dialog_message_delete))
                .setPositiveButton(adapter.context.getString(R.string.btn_title_ok), new DeleteFavoriteListener(this))
                .setNegativeButton(adapter.context.getString(R.string.cancel), new DismissDialogListener(this))
                .create();
        alertDialog.show();
    }
}
