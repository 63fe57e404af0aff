/*
 * Keeps a second line chart in step with another chart by copying each reported viewport onto it.
 */
package com.calsalin.trackgram.ui;

import lecho.lib.hellocharts.listener.ViewportChangeListener;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

class LineViewportListener2 implements ViewportChangeListener
{
	final ManageStatsFragment owner;
	final LineChartView chartView;


	LineViewportListener2 (ManageStatsFragment owner, LineChartView chartView)
	{
		this.owner = owner;
		this.chartView = chartView;
	}


	@Override public void onViewportChanged (Viewport viewport)
	{
		// The incoming viewport is applied unchanged, so both charts show the same x and y window.
		chartView.setCurrentViewport(viewport);
	}
}
