/*
 * Click handler that asks the fragment's listener to confirm an action on the user, keyed by the
 * ghost mark. While interactionDb is in a transaction it only shows the sync_running toast.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.ToastHelper;
import com.calsalin.trackgram.model.InstaUser;

class RequestActionListener implements View.OnClickListener {
    final InvolvementAdapter adapter;
    final InstaUser user;

    RequestActionListener(InvolvementAdapter itemListAdapter, InstaUser user) {
        this.adapter = itemListAdapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.fragment.interactionDb.isInTransaction()) {
            ToastHelper.showToast(this.adapter.fragment.getActivity(), 0, R.string.sync_running);
        } else if (this.adapter.fragment.listener != null) {
            // pendingRemovalA keeps the user for whichever code handles the operation.
            this.adapter.fragment.pendingRemovalA = this.user;
            Bundle args = new Bundle();
            // getIsNotGhost() of 0 selects operation 14 and any other value selects 144; the
            // username goes in "item".
            if (this.user.getIsNotGhost() == 0) {
                args.putInt("operationAction", 14);
            } else {
                args.putInt("operationAction", 144);
            }
            args.putString("item", this.user.getUsername());
            this.adapter.fragment.listener.onOperation(this.adapter.fragment.getTag(), args);
        }
    }
}
