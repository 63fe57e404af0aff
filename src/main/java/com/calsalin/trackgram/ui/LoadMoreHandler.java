/*
 * Handles the list's load-more callbacks. On success it starts another LoadHistoryTask while
 * paging continues, or else tells the list that loading has finished; on failure it resets the
 * adapter's offset if there is an adapter.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;

import com.calsalin.trackgram.helpers.ImageLoadCallback;

class LoadMoreHandler implements ImageLoadCallback {

    final InteractStatsFragment fragment;

    LoadMoreHandler(InteractStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {

        // nextCursor is always null, so this comes down to page > 0; at 0 or below, the list is
        // told to stop.
        if (fragment.nextCursor != null || fragment.page > 0) {

            fragment.statsTask = new LoadHistoryTask(fragment);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                fragment.statsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fragment.user.getUserId());
            } else {
                fragment.statsTask.execute(fragment.user.getUserId());
            }
        } else {
            fragment.listView.finishLoading();
        }
    }

    @Override
    public void onFailure() {
        if (fragment.adapter != null) {
            fragment.adapter.resetOffset();
        }
    }
}
