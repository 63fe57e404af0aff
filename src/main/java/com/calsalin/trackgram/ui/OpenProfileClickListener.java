/*
 * Opens the tapped user's profile through InstagramUtils, using the activity of the adapter's
 * fragment and the username captured when this listener was built for the row.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.browser.InstagramUtils;
import com.calsalin.trackgram.model.InstaUser;

class OpenProfileClickListener implements View.OnClickListener {
    final InvolvementAdapter owner;
    final InstaUser item;

    OpenProfileClickListener(InvolvementAdapter owner, InstaUser item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        InstagramUtils.openInstagramProfile(owner.fragment.getActivity(), item.getUsername());
    }
}
