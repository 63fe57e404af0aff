/*
 * Handles the back button on the shoutout screen by reporting operation code 8 to the fragment's
 * listener, tagged with the fragment's tag; it leaves any dismissing to the host.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class ShoutoutBackClickListener implements View.OnClickListener {
    final ShoutoutFragment owner;
    ShoutoutBackClickListener(ShoutoutFragment callerDialog) { owner = callerDialog; }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("operationAction",8);
        owner.listener.onOperation(owner.getTag(),bundle);
    }
}
