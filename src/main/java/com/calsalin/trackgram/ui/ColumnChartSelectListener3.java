/*
 * Shows the label of a tapped column-chart subcolumn as a short toast over the stats fragment's
 * activity.
 */
package com.calsalin.trackgram.ui;

import android.widget.Toast;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.SubcolumnValue;

import com.calsalin.trackgram.helpers.ToastHelper;

class ColumnChartSelectListener3 implements ColumnChartOnValueSelectListener {
    final DashboardStatsFragment fragment;

    ColumnChartSelectListener3(DashboardStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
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
