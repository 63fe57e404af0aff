/*
 * Forwards a click to the dashboard fragment's listener as operation action 61 under the
 * fragment's tag; when no listener is attached the click does nothing.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class DispatchOp61Click implements View.OnClickListener {
   final DashboardStatsFragment fragment;

    DispatchOp61Click(DashboardStatsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        if(fragment.listener!=null) {
            var extra = new Bundle();
            extra.putInt("operationAction", 61);
            fragment.listener.onOperation(fragment.tag, extra);
        }
    }
}
