/*
 * Handles a click on a profile's action button. When the host fragment allows actions and no cache
 * sync is running, it starts a ProfileRelationshipTask for any profile other than the user's own;
 * when actions are not allowed, it passes the username to InstagramUtils.openInInstagram.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.browser.InstagramUtils;
import com.calsalin.trackgram.helpers.ToastHelper;
import com.calsalin.trackgram.model.InstaUser;

class ActionClickListener5 implements View.OnClickListener {

    final InstaUser account;
    final ProfileAdapter outer;

    ActionClickListener5(ProfileAdapter outer, InstaUser user) {
        this.outer = outer;
        this.account = user;
    }

    @Override
    public void onClick(View v) {

        if (outer.host.allow) {
            // A running cache transaction blocks the task and shows the sync_running toast
            // instead.
            if (outer.host.cacheHelper.isInTransaction()) {
                ToastHelper.showLongToast(outer.host.getActivity(), 0, R.string.sync_running);
            } else {
                if (!outer.host.ownProfile) {
                    // recordTap runs before the new task is created and stored in
                    // relationshipTask.
                    outer.host.recordTap();
                    outer.host.relationshipTask = new ProfileRelationshipTask(outer.host);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        outer.host.relationshipTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
                    } else {
                        outer.host.relationshipTask.execute(new Boolean[0]);
                    }
                }
            }
        } else {
            InstagramUtils.openInInstagram(outer.host.getActivity(), account.getUsername());
        }
    }

}
