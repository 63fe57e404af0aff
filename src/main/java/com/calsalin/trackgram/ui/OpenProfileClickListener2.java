/*
 * Opens the Instagram profile of the host fragment's user, the owner of the list, rather than the
 * profile of a single row.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.browser.InstagramUtils;

class OpenProfileClickListener2 implements View.OnClickListener {
    final UserListAdapter adapter;

    OpenProfileClickListener2(UserListAdapter userListAdapter) {
        this.adapter = userListAdapter;
    }

    public void onClick(View view) {
        InstagramUtils.openInstagramProfile(this.adapter.host.getActivity(), this.adapter.host.user.getUsername());
    }
}
