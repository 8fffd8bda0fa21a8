package com.ellerel.roundbell.activity;

import android.view.View;
import android.widget.CompoundButton;

class PreBellToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    PreBellToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.preTimeLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden row takes no layout space.
            activity.preTimeLayout.setVisibility(View.GONE);
        }
    }
}
