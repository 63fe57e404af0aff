/*
 * Follow toggle on a user row whose behavior depends on fast sync. With fast sync and no running
 * sync transaction, it starts a RelationshipTask for the user, as the follow button does. Without
 * fast sync, it opens the user's Instagram profile instead.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.ToastHelper;
import com.calsalin.trackgram.browser.InstagramUtils;
import com.calsalin.trackgram.model.InstaUser;

class ToggleFollowClickListener implements View.OnClickListener {
    final UserListAdapter adapter;
    final InstaUser item;
    final int position;

    ToggleFollowClickListener(UserListAdapter userListAdapter, InstaUser instaUser, int i) {
        this.adapter = userListAdapter;
        this.item = instaUser;
        this.position = i;
    }

    public void onClick(View view) {
        if (AppState.hasFastSync()) {
            // A running sync stops the request with a toast and returns without opening the
            // profile.
            if (this.adapter.host.appSettings.isInTransaction()) {
                ToastHelper.showLongToast(this.adapter.host.getActivity(), 0, R.string.sync_running);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", this.item);
            bundle.putInt("userPosition", this.position);
            bundle.putBoolean("item", false);
            this.adapter.host.needsLoad = false;
            this.item.setProcessing(true);
            this.adapter.host.adapter.notifyDataSetChanged();
            this.adapter.host.refreshTask = new RelationshipTask(this.adapter.host);
            // Uses plain execute, unlike the row click, which picks the thread pool on Honeycomb
            // and later.
            this.adapter.host.refreshTask.execute(new Bundle[]{bundle});
            return;
        }
        InstagramUtils.openInstagramProfile(this.adapter.host.getActivity(), this.item.getUsername());
    }
}
