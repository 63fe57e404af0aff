/*
 * On click, sends action 2 to the host under the stats fragment's tag, with no item.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class StatsOperation2ClickListener implements View.OnClickListener {
    final DashboardStatsFragment fragment;

    StatsOperation2ClickListener(DashboardStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The click is ignored while no listener is set, such as before onAttach has run.
        if (fragment.listener != null) {
            Bundle operationArgs = new Bundle();
            operationArgs.putInt("operationAction", 2);
            fragment.listener.onOperation(fragment.tag, operationArgs);
        }
    }
}
