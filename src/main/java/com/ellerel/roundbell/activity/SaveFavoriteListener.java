package com.ellerel.roundbell.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.ellerel.roundbell.R;

class SaveFavoriteListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    final EditText favoriteInput;

    SaveFavoriteListener(SettingActivity activity, EditText favoriteInput) {
        this.activity = activity;
        this.favoriteInput = favoriteInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Trimming first means a title of only spaces counts as empty.
        String title = favoriteInput.getText().toString().trim();
        if (!title.equals("")) {
            activity.saveFavorite(title);
            activity.appMgr.hideKeyboard(favoriteInput);
            dialog.dismiss();
        } else {
            // Nothing is saved for an empty title; only a short toast with the favorite prompt is
            // shown, and this branch does not call dismiss.
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.dialog_message_favorite), Toast.LENGTH_SHORT).show();
        }
    }
}
