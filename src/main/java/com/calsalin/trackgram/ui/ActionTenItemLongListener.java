/*
 * Click handler that sends action code 10 to the host's listener, with the involvements'
 * inactive-completed value as the "item" long, so a receiver must read it with getLong. When the
 * user or its involvements are missing, "item" is left out.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class ActionTenItemLongListener implements View.OnClickListener {
    final InteractionFragment host;

    ActionTenItemLongListener(InteractionFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();
        bundle.putInt("operationAction", 10);
        if (host.user != null && host.user.getInvolvements() != null) {
            bundle.putLong("item", host.user.getInvolvements().getInactiveCompletedAt());
        }
        host.listener.onOperation(host.tag, bundle);
    }
}
