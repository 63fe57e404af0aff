/*
 * Click handler that asks the fragment's listener to confirm a change to the user's inactive mark.
 * While interactionDb is in a transaction it only shows the sync_running toast.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.ToastHelper;
import com.calsalin.trackgram.model.InstaUser;

class FollowToggleListener implements View.OnClickListener {
    final InvolvementAdapter adapter;
    final InstaUser user;

    FollowToggleListener(InvolvementAdapter itemListAdapter, InstaUser user) {
        this.adapter = itemListAdapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.fragment.interactionDb.isInTransaction()) {
            ToastHelper.showToast(this.adapter.fragment.getActivity(), 0, R.string.sync_running);
        } else if (this.adapter.fragment.listener != null) {
            // pendingRemovalB keeps the user for whichever code handles the operation.
            this.adapter.fragment.pendingRemovalB = this.user;
            Bundle args = new Bundle();
            // getIsNotInactive() of 0 selects operation 18, and any other value selects 19; the
            // username goes in "item".
            if (this.user.getIsNotInactive() == 0) {
                args.putInt("operationAction", 18);
            } else {
                args.putInt("operationAction", 19);
            }
            args.putString("item", this.user.getUsername());
            this.adapter.fragment.listener.onOperation(this.adapter.fragment.getTag(), args);
        }
    }
}
