/*
 * Maps the hosting list's operation code to an operationAction and sends it to the list's listener
 * under the list's tag: 12 gives 138, 123 gives 140 and 125 gives 141, while any other code sends
 * nothing.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final InteractListFragment feed;

    ActionClickListener(InteractListFragment feed) {
        this.feed = feed;
    }

    @Override
    public void onClick(View view) {
        if (feed.operation == 12) {
            Bundle args = new Bundle();
            args.putInt("operationAction", 138);
            feed.listener.onOperation(feed.tag, args);
        } else if (feed.operation == 123) {
            Bundle args = new Bundle();
            args.putInt("operationAction", 140);
            feed.listener.onOperation(feed.tag, args);
        }
        // This is a separate if rather than an else-if, but operation holds one value, so one
        // click sends at most one request.
        if (feed.operation == 125) {
            Bundle args = new Bundle();
            args.putInt("operationAction", 141);
            feed.listener.onOperation(feed.tag, args);
        }
    }
}
