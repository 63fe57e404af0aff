/*
 * Copies each viewport reported by the column preview chart onto the main column chart, so
 * scrolling or horizontally zooming the preview moves the main chart's window, whose own zoom is
 * disabled.
 */
package com.calsalin.trackgram.ui;

import lecho.lib.hellocharts.listener.ViewportChangeListener;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

class ColumnViewportListener implements ViewportChangeListener {

    final InteractStatsFragment fragment;
    final ColumnChartView chartView;

    ColumnViewportListener(InteractStatsFragment fragment, ColumnChartView chartView) {
        this.fragment = fragment;
        this.chartView = chartView;
    }

    @Override
    public void onViewportChanged(Viewport viewport) {
        chartView.setCurrentViewport(viewport);
    }
}
