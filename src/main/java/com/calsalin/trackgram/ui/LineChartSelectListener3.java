/*
 * Shows the label of a tapped line-chart point as a short toast over the stats fragment's
 * activity.
 */
package com.calsalin.trackgram.ui;

import android.widget.Toast;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PointValue;

import com.calsalin.trackgram.helpers.ToastHelper;

class LineChartSelectListener3 implements LineChartOnValueSelectListener {
    final DashboardStatsFragment fragment;

    LineChartSelectListener3(DashboardStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
        // The char[] overload of String.valueOf builds the text from the label's characters.
        ToastHelper.showToast(fragment.getActivity(), Toast.LENGTH_SHORT, String.valueOf(value.getLabelAsChars()));
    }

    /**
     * Deselection needs no action here.
     */
    @Override
    public void onValueDeselected() {

    }
}
