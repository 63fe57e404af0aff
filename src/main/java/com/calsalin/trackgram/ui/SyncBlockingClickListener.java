/*
 * Toggles the check-blocking option when its row is tapped. It flips the checkbox and the matching
 * 0/1 flag in the fragment's syncSettings, then stores those settings on the current user and
 * persists that user through Prefs.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Prefs;

class SyncBlockingClickListener implements View.OnClickListener {
    final SyncFragment fragment;

    SyncBlockingClickListener(SyncFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The new state comes from the checkbox's current state, so the box and the flag always
        // move together: checked becomes unchecked with flag 0.
        if (fragment.blockingCheck.isChecked()) {
            fragment.blockingCheck.setChecked(false);
            fragment.syncSettings.setCheckBlockingInt(0);
        } else {
            fragment.blockingCheck.setChecked(true);
            fragment.syncSettings.setCheckBlockingInt(1);
        }

        // Saving on every tap means no separate save step is needed; AppState must have a current
        // user here.
        AppState.getCurrentUser().setSync(fragment.syncSettings);
        Prefs.setAppSettings(fragment.getContext(), AppState.getCurrentUser());
    }
}
