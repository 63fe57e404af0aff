/*
 * Click handler that sends action code 100 to the host fragment's listener, tagged with the host's
 * tag, in a fresh Bundle under "operationAction".
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class Action100Listener implements View.OnClickListener {
    final InteractionFragment host;

    Action100Listener(InteractionFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("operationAction", 100);
        host.listener.onOperation(host.tag, bundle);
    }
}
