/*
 * Image-load callback for the list. After a successful load it either ends the list's loading
 * state or starts FetchUsersTask for more users. After a failure it resets the adapter's animation
 * offset, if there is an adapter.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;

import com.calsalin.trackgram.helpers.ImageLoadCallback;

class RefreshCallback implements ImageLoadCallback {
    final ManageListFragment fragment;

    RefreshCallback(ManageListFragment manageListFragment) {
        this.fragment = manageListFragment;
    }

    public void onSuccess() {
        // Nothing more to load: let the list finish its loading state.
        if (this.fragment.searchQuery == null && this.fragment.pageNumber <= 0) {
            this.fragment.listView.finishLoading();
            return;
        }
        this.fragment.loadTask = new FetchUsersTask(this.fragment);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A null user passes a null id to the task instead of throwing here.
            this.fragment.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.fragment.user != null ? this.fragment.user.getUserId() : null, null});
        } else {
            this.fragment.loadTask.execute(new String[]{this.fragment.user != null ? this.fragment.user.getUserId() : null, null});
        }
    }

    public void onFailure() {
        if (this.fragment.adapter != null) {
            this.fragment.adapter.resetAnimationOffset();
        }
    }
}
