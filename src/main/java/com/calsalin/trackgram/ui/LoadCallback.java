/*
 * Reacts to the end of an image load for a UserStatsFragment: after success it starts the next
 * page of activities or ends the list's loading state, and after failure it resets the adapter
 * offset.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;

import com.calsalin.trackgram.helpers.ImageLoadCallback;

class LoadCallback implements ImageLoadCallback {

    final UserStatsFragment fragment;

    LoadCallback(UserStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        // A page above zero starts a new LoadActivitiesTask with the shown user's id, the
        // logged-in user's id and a null third argument; page zero just ends the list's loading
        // indicator.
        if (this.fragment.page > 0) {
            this.fragment.statsTask = new LoadActivitiesTask(this.fragment);
            // From Honeycomb on, execute runs tasks one after another, so the thread pool lets
            // this task run beside other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.fragment.statsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.fragment.user.getUserId(), this.fragment.loggedUserId, null});
            } else {
                this.fragment.statsTask.execute(new String[]{this.fragment.user.getUserId(), this.fragment.loggedUserId, null});
            }
        } else {
            this.fragment.list.finishLoading();
        }
    }

    @Override
    public void onFailure() {
        if (this.fragment.statsAdapter != null) {
            this.fragment.statsAdapter.resetOffset();
        }
    }
}
