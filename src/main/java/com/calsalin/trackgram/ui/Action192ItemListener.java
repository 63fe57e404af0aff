/*
 * Click handler that sends action code 192, with the host's user as the "item" parcelable, to the
 * host's listener. It sends only when a user is set or AppState.hasExtras() is false; in the
 * second case the user may be null.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.helpers.AppState;

class Action192ItemListener implements View.OnClickListener {
    final InteractionFragment host;

    Action192ItemListener(InteractionFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {

        if (host.user != null || !AppState.hasExtras()) {
            Bundle bundle = new Bundle();
            bundle.putInt("operationAction", 192);
            bundle.putParcelable("item", host.user);
            host.listener.onOperation(host.tag, bundle);
        }
    }
}
