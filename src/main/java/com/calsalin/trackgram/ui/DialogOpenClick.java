/*
 * Opens a chart settings dialog created with argument 6 as a child of the dashboard fragment, and
 * wires its result to a DialogResultListener that rebuilds the followers chart.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.ScreenTag;

class DialogOpenClick implements View.OnClickListener {
    final DashboardStatsFragment fragment;

    DialogOpenClick(DashboardStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        var dialog = ChartSettingsDialog.newInstance(6);
        dialog.setCallback(new DialogResultListener(this));
        dialog.show(fragment.getChildFragmentManager(), ScreenTag.DIALOG.toString());
    }
}
