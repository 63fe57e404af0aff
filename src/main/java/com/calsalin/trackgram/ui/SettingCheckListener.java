package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Prefs;

class SettingCheckListener implements View.OnClickListener {
    final ChartSettingsDialog owner;

    SettingCheckListener(ChartSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.chartType == 2) {
            AppState.getCurrentUser().setTrial(owner.noInitialSyncBox.isChecked());
        } else if (owner.chartType == 4) {
            AppState.getCurrentUser().setAdFree(owner.noInitialSyncBox.isChecked());
        } else if (owner.chartType == 5) {
            AppState.getCurrentUser().setSyncEnabled(owner.noInitialSyncBox.isChecked());
        }

        // Line style selected sets the flag of this chart type, otherwise it is cleared
        if (owner.chartTypeGroup.getCheckedRadioButtonId() == R.id.radLine) {
            if (owner.chartType == 1) {
                AppState.getCurrentUser().setOffline(true);
            } else if (owner.chartType == 3) {
                AppState.getCurrentUser().setLoaded(true);
            } else if (owner.chartType == 2) {
                AppState.getCurrentUser().setPremium(true);
            } else if (owner.chartType == 4) {
                AppState.getCurrentUser().setPromo(true);
            } else if (owner.chartType == 5) {
                AppState.getCurrentUser().setReady(true);
            } else if (owner.chartType == 6) {
                AppState.getCurrentUser().setFastSync(true);
            } else if (owner.chartType == 7) {
                AppState.getCurrentUser().setExtras(true);
            } else if (owner.chartType == 8) {
                AppState.getCurrentUser().setPlanEnabled(true);
            }
        } else {
            if (owner.chartType == 1) {
                AppState.getCurrentUser().setOffline(false);
            } else if (owner.chartType == 3) {
                AppState.getCurrentUser().setLoaded(false);
            } else if (owner.chartType == 2) {
                AppState.getCurrentUser().setPremium(false);
            } else if (owner.chartType == 4) {
                AppState.getCurrentUser().setPromo(false);
            } else if (owner.chartType == 5) {
                AppState.getCurrentUser().setReady(false);
            } else if (owner.chartType == 6) {
                AppState.getCurrentUser().setFastSync(false);
            } else if (owner.chartType == 7) {
                AppState.getCurrentUser().setExtras(false);
            } else if (owner.chartType == 8) {
                AppState.getCurrentUser().setPlanEnabled(false);
            }
        }

        // Set Settings
        Prefs.setAppSettings(owner.getContext(), AppState.getCurrentUser());

        if (owner.callback2 != null) {
            owner.callback2.onStateChanged(true);
            owner.dismiss();
        }
    }
}
