/*
 * Sends operation 139 to the fragment's listener and hides the secondary panel. If a sync
 * transaction is running, it only shows a toast and returns.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.ToastHelper;

class PerformListActionClickListener implements View.OnClickListener {
    final ManageListFragment fragment;

    PerformListActionClickListener(ManageListFragment manageListFragment) {
        this.fragment = manageListFragment;
    }

    public void onClick(View view) {
        if (this.fragment.appSettings.isInTransaction()) {
            ToastHelper.showLongToast(this.fragment.getActivity(), 0, R.string.sync_running);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("operationAction", 139);
        this.fragment.listener.onOperation(this.fragment.getTag(), bundle);
        // The panel is hidden only after the request is sent, and only on this path; the toast
        // path leaves it as it was.
        this.fragment.secondaryLayout.setVisibility(View.GONE);
    }
}
