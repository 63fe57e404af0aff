/*
 * Confirm callback for clearing new followers. It hides them for the fragment's user in app
 * settings, then resets paging to 1 and drops the adapter so the list shows no rows until it is
 * refilled.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;

class ConfirmClearFollowersListener implements DialogConfirmCallback {
    final ClearDialogClickListener parent;

    ConfirmClearFollowersListener(ClearDialogClickListener listener) {
        this.parent = listener;
    }

    public void onConfirm(Bundle bundle) {
        this.parent.fragment.appSettings.hideNewFollowers(this.parent.fragment.user.getUserId());
        this.parent.fragment.pageNumber = 1;
        this.parent.fragment.adapter = null;
        this.parent.fragment.listView.setAdapter(null);
    }
}
