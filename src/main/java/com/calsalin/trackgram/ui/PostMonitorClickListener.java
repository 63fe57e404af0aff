/*
 * Opens the post-monitoring dialog for the SyncFragment's user when AppState reports the extra
 * packs, and otherwise shows a toast. The dialog's result comes back through a
 * PostMonitorResultListener that holds this listener and so reaches the fragment.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.ScreenTag;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.ToastHelper;

class PostMonitorClickListener implements View.OnClickListener {
    final SyncFragment fragment;

    PostMonitorClickListener(SyncFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View V) {
        if (AppState.hasExtras()) {
            // fragment.user must be non-null here, because its id is passed to the dialog.
            PostMonitoringFragment monitoringFragment = PostMonitoringFragment.newInstance(fragment.user.getUserId());
            monitoringFragment.setMonitoringListener(new PostMonitorResultListener(this));
            // Shown through the child fragment manager, so the dialog belongs to SyncFragment
            // rather than to the activity.
            monitoringFragment.show(fragment.getChildFragmentManager(), ScreenTag.FRAGMENT_POST_MONITOR.toString());
        } else {
            ToastHelper.showToast(fragment.getActivity(), 1, "Operation available only on Interact or Premium Pack");
        }
    }
}
