/*
 * Toggles the interact option from its row. Turning it off is always allowed; turning it on
 * requires AppState.hasExtras(), and without it the flag stays 0, the box stays unchecked and a
 * long toast explains the restriction. Every tap ends by storing syncSettings on the current user
 * and persisting it through Prefs.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Prefs;
import com.calsalin.trackgram.helpers.ToastHelper;

class SyncInteractClickListener implements View.OnClickListener {
    final SyncFragment fragment;

    SyncInteractClickListener(SyncFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.syncInteractCheck.isChecked()) {
            fragment.syncInteractCheck.setChecked(false);
            fragment.syncSettings.setSyncInteractInt(0);
        } else  {
            if (AppState.hasExtras()) {
                // The flag and the checkbox are set together, so syncSettings never holds interact
                // on while the box shows it off.
                fragment.syncSettings.setSyncInteractInt(1);
                fragment.syncInteractCheck.setChecked(true);
            } else {
                fragment.syncSettings.setSyncInteractInt(0);
                ToastHelper.showLongToast(fragment.getActivity(), 1, "Operation available only on Interact or Premium Pack.");
                fragment.syncInteractCheck.setChecked(false);
            }
        }

        AppState.getCurrentUser().setSync(fragment.syncSettings);
        Prefs.setAppSettings(fragment.getContext(), AppState.getCurrentUser());
    }
}
