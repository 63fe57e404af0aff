/*
 * Closes the settings dialog from its back button; the state-loss-tolerant dismiss does not throw
 * if the host's state has already been saved.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

class SettingsBackClickListener implements View.OnClickListener {
    final SettingsFragment owner;
    SettingsBackClickListener(SettingsFragment callerDialog) { owner = callerDialog; }

    @Override
    public void onClick(View v) { owner.dismissAllowingStateLoss();
    }
}
