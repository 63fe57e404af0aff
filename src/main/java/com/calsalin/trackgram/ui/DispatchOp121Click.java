/*
 * Sends operation action 121 under the dashboard fragment's tag to its listener on each click,
 * relying on that listener already being attached.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class DispatchOp121Click implements View.OnClickListener {
	final DashboardStatsFragment fragment;

    DispatchOp121Click(DashboardStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onClick(View v) {
        var extra = new Bundle();
        extra.putInt("operationAction", 121);
        fragment.listener.onOperation(fragment.tag, extra);
	}
}
