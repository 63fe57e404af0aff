/*
 * Saves the chart options picked in the settings dialog for the current user. The dialog's
 * chartType decides which flags change: types 2, 4 and 5 also store the ignore-first-sync
 * checkbox, and types 1 to 8 each store whether the line style is selected. The whole settings
 * object is then written to preferences, and the dialog reports the change and closes only when it
 * has a state callback.
 */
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
        // Only these three chart types have an ignore-first-sync setting; for any other type the
        // checkbox is not read.
        if (owner.chartType == 2) {
            AppState.getCurrentUser().setChartStatsManageIgnoreFirstSync(owner.noInitialSyncBox.isChecked());
        } else if (owner.chartType == 4) {
            AppState.getCurrentUser().setChartStatsInteractIgnoreFirstSync(owner.noInitialSyncBox.isChecked());
        } else if (owner.chartType == 5) {
            AppState.getCurrentUser().setChartUserStatsIgnoreFirstSync(owner.noInitialSyncBox.isChecked());
        }

        // Line style selected sets the flag of this chart type, otherwise it is cleared
        if (owner.chartTypeGroup.getCheckedRadioButtonId() == R.id.radLine) {
            // Each type maps to its own flag; for example, type 3 with the line button selected
            // sets the interact chart to line. A type outside 1 to 8 changes no flag but is still
            // saved below.
            if (owner.chartType == 1) {
                AppState.getCurrentUser().setChartManageIsLine(true);
            } else if (owner.chartType == 3) {
                AppState.getCurrentUser().setChartInteractIsLine(true);
            } else if (owner.chartType == 2) {
                AppState.getCurrentUser().setChartStatsManageIsLine(true);
            } else if (owner.chartType == 4) {
                AppState.getCurrentUser().setChartStatsInteractIsLine(true);
            } else if (owner.chartType == 5) {
                AppState.getCurrentUser().setChartUserStatsIsLine(true);
            } else if (owner.chartType == 6) {
                AppState.getCurrentUser().setDashboardNewFollowersChartLine(true);
            } else if (owner.chartType == 7) {
                AppState.getCurrentUser().setDashboardLikesCommentsChartLine(true);
            } else if (owner.chartType == 8) {
                AppState.getCurrentUser().setDashboardNetFollowersChartLine(true);
            }
        } else {
            // Any selection other than the line button, including none, clears the same flag, so
            // for types 1 to 8 the stored flag always matches the radio group.
            if (owner.chartType == 1) {
                AppState.getCurrentUser().setChartManageIsLine(false);
            } else if (owner.chartType == 3) {
                AppState.getCurrentUser().setChartInteractIsLine(false);
            } else if (owner.chartType == 2) {
                AppState.getCurrentUser().setChartStatsManageIsLine(false);
            } else if (owner.chartType == 4) {
                AppState.getCurrentUser().setChartStatsInteractIsLine(false);
            } else if (owner.chartType == 5) {
                AppState.getCurrentUser().setChartUserStatsIsLine(false);
            } else if (owner.chartType == 6) {
                AppState.getCurrentUser().setDashboardNewFollowersChartLine(false);
            } else if (owner.chartType == 7) {
                AppState.getCurrentUser().setDashboardLikesCommentsChartLine(false);
            } else if (owner.chartType == 8) {
                AppState.getCurrentUser().setDashboardNetFollowersChartLine(false);
            }
        }

        // Set Settings
        Prefs.setAppSettings(owner.getContext(), AppState.getCurrentUser());

        // Without callback2 the settings are still saved, but the dialog stays open.
        if (owner.callback2 != null) {
            owner.callback2.onStateChanged(true);
            owner.dismiss();
        }
    }
}
