/*
 * Handles a click by passing the account to the host listener as operation 2, but only for the
 * host's own account.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.model.InstaUser;

class FollowClickListener implements View.OnClickListener {

    final InstaUser account;
    final ProfileAdapter outer;

    FollowClickListener(ProfileAdapter outer, InstaUser account) {
        this.outer = outer;
        this.account = account;
    }

    @Override
    public void onClick(View v) {

        // The account id must match host.userId, ignoring case. A null account or id, or any other
        // id, is reported as operation 80 with the error_follow_list text.
        if (account == null || account.getUserId() == null || !account.getUserId().equalsIgnoreCase(outer.host.userId)) {
            Bundle args = new Bundle();
            args.putInt("operationAction", 80);
            args.putString("item", outer.host.getString(R.string.error_follow_list));
            outer.host.listener.onOperation(outer.host.getTag(), args);
        } else {
            Bundle args = new Bundle();
            args.putInt("operationAction", 2);
            args.putParcelable("item", account);
            outer.host.listener.onOperation(outer.host.getTag(), args);
        }
    }

}
