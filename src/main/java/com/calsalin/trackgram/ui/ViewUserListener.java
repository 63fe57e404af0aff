/*
 * Click handler that opens the stored user's Instagram profile by username through InstagramUtils,
 * using the fragment's activity as context. It performs exactly the same action as
 * ViewProfileListener.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.browser.InstagramUtils;
import com.calsalin.trackgram.model.InstaUser;

class ViewUserListener implements View.OnClickListener {
    final InvolvementAdapter adapter;
    final InstaUser user;

    ViewUserListener(InvolvementAdapter itemListAdapter, InstaUser user) {
        this.adapter = itemListAdapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        InstagramUtils.openInstagramProfile(this.adapter.fragment.getActivity(), this.user.getUsername());
    }
}
