/*
 * Copies each viewport reported by the line preview chart onto the main line chart, so scrolling
 * or horizontally zooming the preview moves the main chart's window, whose own zoom and scrolling
 * are off.
 */
package com.calsalin.trackgram.ui;

import lecho.lib.hellocharts.listener.ViewportChangeListener;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

class LineViewportListener implements ViewportChangeListener {

    final InteractStatsFragment fragment;

    final LineChartView chartView;

    LineViewportListener(InteractStatsFragment fragment, LineChartView chartView) {
        this.fragment = fragment;
        this.chartView = chartView;
    }

    @Override
    public void onViewportChanged(Viewport viewport) {
        chartView.setCurrentViewport(viewport);
    }
}
