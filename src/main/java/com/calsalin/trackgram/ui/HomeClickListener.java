/*
 * Sends operationAction 8 to the list's listener under the fragment's tag on each click, with no
 * other state touched.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class HomeClickListener implements View.OnClickListener {
    final InteractListFragment feed;

    HomeClickListener(InteractListFragment feed) {
        this.feed = feed;
    }

    @Override
    public void onClick(View arg0) {
        Bundle args = new Bundle();
        args.putInt("operationAction", 8);
        feed.listener.onOperation(feed.getTag(), args);
    }
}
