/*
 * On click, sends operation action 192 to the dashboard fragment's listener, with the fragment's
 * current user under "item"; when no listener is attached nothing is sent.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class DispatchOp192Click implements View.OnClickListener {
    final DashboardStatsFragment fragment;

    DispatchOp192Click(DashboardStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            var extra = new Bundle();
            extra.putInt("operationAction", 192);
            extra.putParcelable("item", fragment.user);
            fragment.listener.onOperation(fragment.tag, extra);
        }
    }
}
