/*
 * Click handler for the disable-ads text that sends action code 196, with the host dashboard's
 * tag, to its listener in a new Bundle.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class ManageAdsListener implements View.OnClickListener {
    final DashboardManageFragment host;

    ManageAdsListener(DashboardManageFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();
        bundle.putInt("operationAction", 196);
        host.listener.onOperation(host.tag, bundle);
    }
}
