/*
 * Opens the chart settings dialog from a stats header's button and attaches a
 * ChartSettingsConfirmListener that reloads that header's user when the dialog reports a change.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.ScreenTag;
import com.calsalin.trackgram.model.InstaUser;

class ChartSettingsClickListener2 implements View.OnClickListener {

    final ActivityAdapter adapter;
    final InstaUser item;

    ChartSettingsClickListener2(ActivityAdapter adapter, InstaUser item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The 5 is passed to ChartSettingsDialog unchanged. The dialog is shown through the
        // fragment's manager under the DIALOG screen tag.
        final ChartSettingsDialog chartSettingsDialog = ChartSettingsDialog.newInstance(5);
        chartSettingsDialog.setCallback(new ChartSettingsConfirmListener(this));
        chartSettingsDialog.show(adapter.fragment.getFragmentManager(), ScreenTag.DIALOG.toString());
    }
}
