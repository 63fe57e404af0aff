/*
 * Click handler that sends action code 125 under "operationAction" to the host's listener, tagged
 * with the host's tag. It sends only when the host holds both a user and a listener, or when
 * AppState.hasExtras() is false.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.helpers.AppState;

class Action125Listener implements View.OnClickListener {
    final InteractionFragment host;

    Action125Listener(InteractionFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {

        if ((host.user != null && host.listener != null) || !AppState.hasExtras()) {
            Bundle bundle = new Bundle();
            bundle.putInt("operationAction", 125);
            host.listener.onOperation(host.tag, bundle);
        }
    }
}
