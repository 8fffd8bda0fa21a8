/*
 * Turns the activity's FavoriteItem list into grid rows that show round count, title, training and
 * break times as mm:ss, and on/off icons for the four flags. Each row click gets an
 * ApplyFavoriteListener and each delete button gets a ConfirmDeleteListener. Both listeners hold
 * this adapter, so the dialog handlers can reach its context, activity and list. The list is
 * shared by reference with FavoriteListActivity; removeFavoriteById edits it in place and asks the
 * activity to reload once it is empty.
 */
package com.ellerel.roundbell.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerel.roundbell.CommonAppMgr;
import com.ellerel.roundbell.R;
import com.ellerel.roundbell.activity.FavoriteListActivity;
import com.ellerel.roundbell.c.FavoriteItem;

import java.util.ArrayList;

public class FavoriteAdapter extends BaseAdapter {

    Context context;
    FavoriteListActivity activity;
    CommonAppMgr app;
    private LayoutInflater inflater;
    private ArrayList<FavoriteItem> favorites;

    public FavoriteAdapter(Context context, ArrayList<FavoriteItem> favorites) {
        this.context = context;
        // The context must be a FavoriteListActivity, or this cast throws ClassCastException.
        this.activity = (FavoriteListActivity)this.context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.favorites = favorites;
        this.app = (CommonAppMgr)this.context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return this.favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return this.favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list position, not the database row; deletion uses FavoriteItem.rowId
        // instead.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old content, so every field, icon and listener below is set
        // again on each bind.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.row_favorite_list, parent, false);
        }

        FavoriteItem vo = favorites.get(position);

        LinearLayout layout        = convertView.findViewById(R.id.ll_row_favorite);
        TextView     roundCount    = convertView.findViewById(R.id.tv_round);
        TextView     favoriteTitle = convertView.findViewById(R.id.tv_title);
        TextView     trainingTime  = convertView.findViewById(R.id.tv_training_time);
        TextView     breakTime     = convertView.findViewById(R.id.tv_break_time);
        ImageView    soundCheck    = convertView.findViewById(R.id.iv_sound_yn);
        ImageView    vibrationCheck= convertView.findViewById(R.id.iv_vibration_yn);
        ImageView    preBellCheck  = convertView.findViewById(R.id.iv_pre_bell_yn);
        ImageView    sensorCheck   = convertView.findViewById(R.id.iv_sensor_yn);
        Button       delete        = convertView.findViewById(R.id.btn_delete);

        roundCount.setText(vo.roundCount+"");
        favoriteTitle.setText(vo.title);
        // Seconds are shown as mm:ss, e.g. 125 gives "02:05".
        trainingTime.setText(app.formatClock(vo.trainingTime));
        breakTime.setText(app.formatClock(vo.breakTime));

        if(vo.soundCheck == true) {
            soundCheck.setBackgroundResource(R.drawable.icon_set_on);
        } else {
            soundCheck.setBackgroundResource(R.drawable.icon_set_off);
        }

        if(vo.vibrationCheck == true) {
            vibrationCheck.setBackgroundResource(R.drawable.icon_set_on);
        } else {
            vibrationCheck.setBackgroundResource(R.drawable.icon_set_off);
        }

        if(vo.preBellCheck == true) {
            preBellCheck.setBackgroundResource(R.drawable.icon_set_on);
        } else {
            preBellCheck.setBackgroundResource(R.drawable.icon_set_off);
        }

        if(vo.sensorCheck == true) {
            sensorCheck.setBackgroundResource(R.drawable.icon_set_on);
        } else {
            sensorCheck.setBackgroundResource(R.drawable.icon_set_off);
        }

        // New listeners are created on each bind, so a recycled row always acts on the item it now
        // shows.
        layout.setOnClickListener(new ApplyFavoriteListener(this, vo));
        delete.setOnClickListener(new ConfirmDeleteListener(this, vo));

        return convertView;
    }

    /**
     * Removes the entries whose rowId matches, then refreshes the grid.
     */
    public void removeFavoriteById(long id) {
        for(int i = 0; i < favorites.size(); i++) {
            if(favorites.get(i).rowId == id) {
               favorites.remove(i);
            }
        }

        this.notifyDataSetChanged();

        // An empty list sends the activity back through loadFavorites, which queries again and
        // switches to the empty-state label.
        if(favorites.size() == 0) {
            this.activity.loadFavorites();
        }
    }
}
