/*
 * On click, starts a FollowTask for the row when AppState.hasExtras() is true; otherwise opens the
 * user's Instagram profile by username.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.browser.InstagramUtils;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.ToastHelper;
import com.calsalin.trackgram.model.InstaUser;

class FollowUserListener implements View.OnClickListener {
    final InvolvementAdapter adapter;
    final InstaUser user;
    final int position;

    FollowUserListener(InvolvementAdapter itemListAdapter, InstaUser user, int position) {
        this.adapter = itemListAdapter;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (AppState.hasExtras()) {
            // No follow starts while interactionDb is in a transaction; the user only sees the
            // sync_running toast.
            if (this.adapter.fragment.interactionDb.isInTransaction()) {
                ToastHelper.showToast(this.adapter.fragment.getActivity(), 0, R.string.sync_running);
            } else {
                Bundle args = new Bundle();
                args.putParcelable("user", this.user);
                // position is the row index given at construction; FollowTask uses it to find the
                // adapter row it updates.
                args.putInt("userPosition", this.position);
                this.adapter.fragment.fromNetwork = false;
                // The row is marked processing and redrawn before the task starts, so it shows as
                // busy until FollowTask clears the flag.
                this.user.setProcessing(true);
                this.adapter.fragment.adapter.notifyDataSetChanged();
                // The new task replaces the fragment's refreshTask reference; a task already
                // running is not cancelled here.
                this.adapter.fragment.refreshTask = new FollowTask(this.adapter.fragment);
                this.adapter.fragment.refreshTask.execute(new Bundle[]{args});
            }
            return;
        }
        InstagramUtils.openInstagramProfile(this.adapter.fragment.getActivity(), this.user.getUsername());
    }
}
