/*
 * Opens the chart settings dialog when clicked. The dialog is shown in the fragment's child
 * fragment manager, and its result callback, ChartSettingsResultListener, reloads the stats.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.ScreenTag;

class ChartSettingsClickListener implements View.OnClickListener {

    final InteractStatsFragment fragment;

    ChartSettingsClickListener(InteractStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ChartSettingsDialog chartDialog = ChartSettingsDialog.newInstance(4);

        chartDialog.setCallback(new ChartSettingsResultListener(this));
        chartDialog.show(fragment.getChildFragmentManager(), ScreenTag.DIALOG.toString());
    }
}
