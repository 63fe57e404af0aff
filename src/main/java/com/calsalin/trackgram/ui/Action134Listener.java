/*
 * Click handler that sends action code 134 to the host fragment's listener, tagged with the host's
 * tag, in a new Bundle under "operationAction".
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class Action134Listener implements View.OnClickListener {
    final InteractionFragment host;

    Action134Listener(InteractionFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();
        bundle.putInt("operationAction", 134);
        host.listener.onOperation(host.tag, bundle);
    }
}
