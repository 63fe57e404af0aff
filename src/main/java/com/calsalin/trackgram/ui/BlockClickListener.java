/*
 * Handles a click on the block button. During a cache sync it only shows a toast. For a
 * non-private account it either calls host.toggleBlock directly or passes the username to the host
 * listener as operation 15, depending on the account's blocking status.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.ToastHelper;
import com.calsalin.trackgram.model.InstaUser;

class BlockClickListener implements View.OnClickListener {

    final InstaUser account;
    final ProfileAdapter outer;

    BlockClickListener(ProfileAdapter outer, InstaUser account) {
        this.outer = outer;
        this.account = account;
    }

    @Override
    public void onClick(View v) {

        if (outer.host.cacheHelper.isInTransaction()) {
            ToastHelper.showLongToast(outer.host.getActivity(), 0, R.string.sync_running);
            return;
        }
        if (!outer.privateAccount) {
            // A null blocking status, left when the relationship lookup gave no incoming status,
            // shows error_block; a null account does nothing.
            if (account != null && account.getBlockingStatus() == null) {
                ToastHelper.showToast(outer.host.getActivity(), 0, R.string.error_block);
            } else {
                if (account != null) {
                    // Only "blocked_by_you", ignoring case, toggles directly; any other status
                    // goes to the listener.
                    if (account.getBlockingStatus().equalsIgnoreCase("blocked_by_you")) {
                        outer.host.toggleBlock();
                    } else {
                        Bundle args = new Bundle();
                        args.putInt("operationAction", 15);
                        args.putString("item", account.getUsername());
                        outer.host.listener.onOperation(outer.host.getTag(), args);
                    }
                }
            }
        }
    }
}
