/*
 * Toggles the manage option from its row without any pack check, in the same way as the blocking
 * toggle: it flips the checkbox and the 0/1 flag in syncSettings, then saves the settings on the
 * current user and persists that user through Prefs.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Prefs;

class SyncManageClickListener implements View.OnClickListener {
    final SyncFragment fragment;

    SyncManageClickListener(SyncFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The new state comes from the checkbox, for example a checked box becomes unchecked and
        // the flag becomes 0.
        if (fragment.syncManageCheck.isChecked()) {
            fragment.syncManageCheck.setChecked(false);
            fragment.syncSettings.setSyncManageInt(0);
        } else {
            fragment.syncManageCheck.setChecked(true);
            fragment.syncSettings.setSyncManageInt(1);
        }

        AppState.getCurrentUser().setSync(fragment.syncSettings);
        Prefs.setAppSettings(fragment.getContext(), AppState.getCurrentUser());
    }
}
