/*
 * Reacts to the outcome of an image load for the list. On success it starts a LoadUsersTask for
 * the user's id when a default query is set or the page is above zero; otherwise it ends the list
 * view's loading state. On failure it only resets the adapter's animation offset.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;

import com.calsalin.trackgram.helpers.ImageLoadCallback;

class FeedRefreshCallback implements ImageLoadCallback {
    final InteractListFragment feed;

    FeedRefreshCallback(InteractListFragment feed) {
        this.feed = feed;
    }

    @Override
    public void onSuccess() {
        if (feed.defaultQuery != null || feed.page > 0) {

            feed.loadTask = new LoadUsersTask(feed);
            // executeOnExecutor needs Honeycomb or later; the thread pool lets this load run
            // alongside other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                feed.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feed.user.getUserId(), null);
            } else {
                feed.loadTask.execute(feed.user.getUserId(), null);
            }
        } else {
            feed.listView.finishLoading();
        }
    }

    @Override
    public void onFailure() {
        if (feed.adapter != null) {
            feed.adapter.resetAnimationOffset();
        }
    }
}
