/*
 * Pull-to-refresh handler for the host fragment that stops the refresh indicator at once on every
 * path. It asks the host's listener for action 91 only when AppState.hasExtras() is true and the
 * host's cacheHelper is not in a transaction. During a transaction it shows a wait_sync toast
 * instead. Without extras it shows a toast saying the operation is not available.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.ToastHelper;

class RefreshSwipeListener implements SwipeRefreshLayout.OnRefreshListener {
    final InteractionFragment host;

    RefreshSwipeListener(InteractionFragment host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {

        boolean hasExtras = AppState.hasExtras();
        if (hasExtras) {

            // The indicator is turned off before any request, so the swipe never leaves a spinning
            // indicator while the listener does its work.
            host.refreshLayout.setRefreshing(false);
            if (!host.cacheHelper.isInTransaction()) {
                if (AppState.hasExtras()) {
                    // The host is marked restricted before the action 91 request is sent.
                    host.setRestricted(true);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("operationAction", 91);
                host.listener.onOperation(host.tag, bundle);
            } else {
                ToastHelper.showLongToast(host.getActivity(), Toast.LENGTH_LONG,
                        R.string.wait_sync);
            }
        } else {
            host.refreshLayout.setRefreshing(false);
            ToastHelper.showLongToast(host.getActivity(), Toast.LENGTH_LONG,
                    "Operation available only on Interact or Premium Pack.");
        }
    }
}
