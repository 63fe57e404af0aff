/*
 * Handles pull-to-refresh on the manage fragment: it stops the swipe spinner at once, then sends
 * action 1 to the host unless the fragment's helper reports a transaction in progress, in which
 * case it shows a wait message.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.ToastHelper;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DashboardManageFragment fragment;

    SwipeRefreshListener(DashboardManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is always cleared; in the refresh case, setLoadingState(true) shows
        // the loading state instead.
        fragment.refreshLayout.setRefreshing(false);
        if (!fragment.helper.isInTransaction()) {
            fragment.setLoadingState(true);

            Bundle operationArgs = new Bundle();
            operationArgs.putInt("operationAction", 1);
            fragment.listener.onOperation(fragment.tag, operationArgs);
        } else {
            // The second argument 1 equals Toast.LENGTH_LONG.
            ToastHelper.showLongToast(fragment.getActivity(), 1, R.string.wait_sync);
        }
    }
}
