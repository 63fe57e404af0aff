/*
 * Reacts to the analytics checkbox in the settings dialog. It stores the new checked state through
 * Prefs, then reports operation code 41 to the owning fragment's callback, tagged with that
 * fragment's tag.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.calsalin.trackgram.helpers.Prefs;

class AnalyticsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment owner;
    AnalyticsCheckListener(SettingsFragment callerDialog) { owner = callerDialog; }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Prefs.setAnalyticsEnabled(owner.getActivity(), isChecked);
        Bundle bundle = new Bundle();
        bundle.putInt("operationAction",41);
        owner.callback.onOperation(owner.getTag(),bundle);
    }
}
