/*
 * Opens ChartSettingsDialog created with argument 8 and attaches a callback that rebuilds the net
 * followers chart when the dialog reports a change.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.ScreenTag;

class DeleteDialogClickListener implements View.OnClickListener {
    final DashboardStatsFragment fragment;

    DeleteDialogClickListener(DashboardStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChartSettingsDialog chartSettingsDialog = ChartSettingsDialog.newInstance(8);
        chartSettingsDialog.setCallback(new DeleteDialogCallback(this));
        // The child fragment manager ties the dialog to the stats fragment's lifecycle rather than
        // the activity's.
        chartSettingsDialog.show(fragment.getChildFragmentManager(), ScreenTag.DIALOG.toString());
    }
}
