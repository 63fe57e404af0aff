/*
 * Click handler that sends action code 55 to the host's listener, with the user's ghosts count as
 * the int "item". When the user or its involvements are missing, the Bundle carries only the
 * action code.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class Action55ItemListener implements View.OnClickListener {
    final InteractionFragment host;

    Action55ItemListener(InteractionFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("operationAction", 55);
        // A receiver calling getInt("item") on a Bundle without that key gets 0, the same value as
        // a real zero count.
        if (host.user != null && host.user.getInvolvements() != null) {
            bundle.putInt("item", host.user.getInvolvements().getGhostsCount());
        }
        host.listener.onOperation(host.tag, bundle);
    }
}
