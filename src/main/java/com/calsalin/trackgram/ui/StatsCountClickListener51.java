/*
 * On click, sends action 51 to the host under the stats fragment's tag, with no item.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class StatsCountClickListener51 implements View.OnClickListener {
    final DashboardStatsFragment fragment;

    StatsCountClickListener51(DashboardStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The click is ignored while no listener is set, such as before onAttach has run.
        if (fragment.listener != null) {
            Bundle operationArgs = new Bundle();
            operationArgs.putInt("operationAction", 51);
            fragment.listener.onOperation(fragment.tag, operationArgs);
        }
    }
}
