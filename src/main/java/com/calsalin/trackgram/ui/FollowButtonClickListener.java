/*
 * Handles the follow button on a user row. If the row was already requested through the API, or
 * the host's operation is 16 or 17, it only opens the user's Instagram profile. Otherwise, outside
 * a sync, it marks the row as processing and runs a RelationshipTask for that user and position.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.ToastHelper;
import com.calsalin.trackgram.browser.InstagramUtils;
import com.calsalin.trackgram.model.InstaUser;

class FollowButtonClickListener implements View.OnClickListener {
    final UserListAdapter adapter;
    final InstaUser item;
    final int position;

    FollowButtonClickListener(UserListAdapter userListAdapter, InstaUser instaUser, int i) {
        this.adapter = userListAdapter;
        this.item = instaUser;
        this.position = i;
    }

    public void onClick(View view) {
        if (this.item.isRequestedFromAPI() || this.adapter.host.operation == 16 || this.adapter.host.operation == 17) {
            InstagramUtils.openInstagramProfile(this.adapter.host.getActivity(), this.item.getUsername());
        } else if (this.adapter.host.appSettings.isInTransaction()) {
            ToastHelper.showLongToast(this.adapter.host.getActivity(), 0, R.string.sync_running);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", this.item);
            bundle.putInt("userPosition", this.position);
            // The row click sends true under this key and the button sends false, so the task can
            // tell the two apart.
            bundle.putBoolean("item", false);
            this.adapter.host.needsLoad = false;
            this.item.setProcessing(true);
            // The adapter is refreshed before the task starts so the row redraws in its processing
            // state.
            this.adapter.host.adapter.notifyDataSetChanged();
            this.adapter.host.refreshTask = new RelationshipTask(this.adapter.host);
            this.adapter.host.refreshTask.execute(new Bundle[]{bundle});
        }
    }
}
