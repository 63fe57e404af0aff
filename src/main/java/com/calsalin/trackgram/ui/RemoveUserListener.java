/*
 * Click handler that sends operation 17 with the clicked user to the fragment's listener. The
 * listener must be non-null when the row is clicked, and no transaction check is made first.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.model.InstaUser;

class RemoveUserListener implements View.OnClickListener {
    final InvolvementAdapter adapter;
    final InstaUser user;

    RemoveUserListener(InvolvementAdapter itemListAdapter, InstaUser user) {
        this.adapter = itemListAdapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        args.putInt("operationAction", 17);
        args.putParcelable("user", this.user);
        this.adapter.fragment.listener.onOperation(this.adapter.fragment.getTag(), args);
    }
}
