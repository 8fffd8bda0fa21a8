/*
 * Click handler for one favorite's row: saves that favorite's settings through the adapter's app,
 * then closes the hosting activity with RESULT_OK.
 */
package com.ellerel.roundbell.favorite;

import android.app.Activity;
import android.view.View;

import com.ellerel.roundbell.c.FavoriteItem;

class ApplyFavoriteListener implements View.OnClickListener {

    final FavoriteAdapter adapter;
    final FavoriteItem favorite;

    ApplyFavoriteListener(FavoriteAdapter adapter, FavoriteItem favorite) {
        this.adapter = adapter ;
        this.favorite = favorite ;
    }

    @Override
    public void onClick(View v) {
        this.adapter.app.saveSettings(favorite);
        // The result is set before finish() so the launching activity receives RESULT_OK.
        this.adapter.activity.setResult(Activity.RESULT_OK);
        this.adapter.activity.finish();
    }
}
