/*
 * Starts a sync on click. While the interaction database is in a transaction it only shows the
 * sync_running toast. Otherwise it hides the inactive-button layout and sends action 103 to the
 * list's listener.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.ToastHelper;

class SyncClickListener implements View.OnClickListener {
    final InteractListFragment feed;

    SyncClickListener(InteractListFragment feed) {
        this.feed = feed;
    }

    @Override
    public void onClick(View arg0) {
        if (feed.interactionDb.isInTransaction()) {
            ToastHelper.showLongToast(feed.getActivity(), 0,
                    R.string.sync_running);
        } else {
            feed.inactiveButtonLayout.setVisibility(View.GONE);
            Bundle args = new Bundle();
            args.putInt("operationAction", 103);
            feed.listener.onOperation(feed.getTag(), args);
        }
    }
}
