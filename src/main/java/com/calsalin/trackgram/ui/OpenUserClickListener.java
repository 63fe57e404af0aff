/*
 * Opens the Instagram profile of the row's user, captured when the listener was built, using the
 * host fragment's activity. Unlike OpenProfileClickListener2, it targets the row rather than the
 * list owner.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.browser.InstagramUtils;
import com.calsalin.trackgram.model.InstaUser;

class OpenUserClickListener implements View.OnClickListener {
    final UserListAdapter adapter;
    final InstaUser item;

    OpenUserClickListener(UserListAdapter userListAdapter, InstaUser instaUser) {
        this.adapter = userListAdapter;
        this.item = instaUser;
    }

    public void onClick(View view) {
        InstagramUtils.openInstagramProfile(this.adapter.host.getActivity(), this.item.getUsername());
    }
}
