/*
 * Shows a toast for a tapped chart point. The point index picks the matching entry in the media
 * item's chart items, and that entry's date, value and two sub-values fill the chart_point format
 * string.
 */
package com.calsalin.trackgram.ui;

import android.widget.Toast;

import com.calsalin.trackgram.R;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PointValue;

class ChartPointSelectListener implements LineChartOnValueSelectListener {
	final PostStatsAdapter adapter;
	final com.calsalin.trackgram.model.MediaItem data;

	ChartPointSelectListener(PostStatsAdapter adapter, com.calsalin.trackgram.model.MediaItem data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onValueDeselected() {
	}

	@Override
	public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
		// Any exception ends the handler silently with no toast, such as a point index beyond the
		// chart item list or a fragment that is no longer attached.
		try {
			com.calsalin.trackgram.helpers.ToastHelper.showLongToast(adapter.fragment.getActivity(), Toast.LENGTH_SHORT,
					String.format(adapter.fragment.getString(R.string.chart_point), data.getChartItems().get(pointIndex).getDate(),
							data.getChartItems().get(pointIndex).getValue(), data.getChartItems().get(pointIndex).getSubValue1(),
							data.getChartItems().get(pointIndex).getSubValue2()));
		} catch (Exception ex) {
		}
	}

}
