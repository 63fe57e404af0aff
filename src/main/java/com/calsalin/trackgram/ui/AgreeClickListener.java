package com.calsalin.trackgram.ui;

import android.view.View;
import android.widget.CheckBox;

import com.calsalin.trackgram.helpers.Prefs;

/**
 * Consent row of the login and terms-updated dialogs: a tap toggles the box and stores the new
 * state as the terms agreement.
 */
class AgreeClickListener implements View.OnClickListener {
    final BannerManagerDialog fragment;
    final CheckBox checkBox;

    AgreeClickListener(BannerManagerDialog fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        checkBox.setChecked(!checkBox.isChecked());
        Prefs.setAgreed(fragment.getActivity(), checkBox.isChecked());
    }
}
