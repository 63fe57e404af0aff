/*
 * Opens ChartSettingsDialog created with argument 7 and attaches a callback that rebuilds the
 * likes chart when the dialog reports a change.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.ScreenTag;

class ConfirmDialogClickListener implements View.OnClickListener {
    final DashboardStatsFragment fragment;

    ConfirmDialogClickListener(DashboardStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChartSettingsDialog chartSettingsDialog = ChartSettingsDialog.newInstance(7);
        chartSettingsDialog.setCallback(new ConfirmDialogCallback(this));
        // The child fragment manager ties the dialog to the stats fragment's lifecycle rather than
        // the activity's.
        chartSettingsDialog.show(fragment.getChildFragmentManager(), ScreenTag.DIALOG.toString());
    }
}
