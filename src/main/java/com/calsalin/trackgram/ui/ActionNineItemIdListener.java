/*
 * Click handler that sends action code 9 to the host's listener, with the user's watchers count as
 * the int "item". When the user or its involvements are missing, only the action code is sent and
 * the count is left out.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class ActionNineItemIdListener implements View.OnClickListener {
    final InteractionFragment host;

    ActionNineItemIdListener(InteractionFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("operationAction", 9);
        if (host.user != null && host.user.getInvolvements() != null) {
            bundle.putInt("item", host.user.getInvolvements().getWatchersCount());
        }
        host.listener.onOperation(host.tag, bundle);
    }
}
