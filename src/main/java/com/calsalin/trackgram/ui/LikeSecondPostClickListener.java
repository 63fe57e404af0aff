/*
 * Handles a click by liking or unliking the second post in the list through host.markItem. Three
 * checks apply in turn: the host must allow actions, AppState must report extras, and no cache
 * transaction may be running. Each failed check shows its own toast.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.ToastHelper;
import com.calsalin.trackgram.model.MediaItem;

import java.util.ArrayList;

class LikeSecondPostClickListener implements View.OnClickListener {

    final ArrayList posts;
    final ProfileAdapter outer;

    LikeSecondPostClickListener(ProfileAdapter outer, ArrayList posts) {
        this.outer = outer;
        this.posts = posts;
    }

    @Override
    public void onClick(View v) {

        if (outer.host.allow) {
            if (AppState.hasExtras()) {
                if (outer.host.cacheHelper.isInTransaction()) {
                    ToastHelper.showLongToast(outer.host.getActivity(), 0, R.string.sync_running);
                } else {
                    // The list must hold at least two items, or get(1) throws
                    // IndexOutOfBoundsException.
                    outer.host.markItem((MediaItem) posts.get(1));
                }
            } else {
                ToastHelper.showToast(outer.host.getActivity(), 1, "Operation available only on Interact or Premium Pack");
            }
        } else {
            ToastHelper.showToast(outer.host.getActivity(), 0,
                    "Liking operation is available from accounts that come from Manage or Interact lists");
        }
    }
}
