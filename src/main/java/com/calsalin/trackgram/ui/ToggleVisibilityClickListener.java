/*
 * Flips the list's pendingReload flag on each click and swaps the hide button between its on and
 * off visibility icons. It then reloads from page 1 with the adapter detached, through a new
 * LoadUsersTask.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.calsalin.trackgram.R;

class ToggleVisibilityClickListener implements View.OnClickListener {
    final InteractListFragment feed;

    ToggleVisibilityClickListener(InteractListFragment feed) {
        this.feed = feed;
    }

    @Override
    public void onClick(View view) {
        if (feed.pendingReload) {
            // Make unpending
            feed.pendingReload = false;
            feed.hideButton.setImageResource(R.drawable.ic_visibility_white_on);
        } else {
            // Make pending
            feed.pendingReload = true;
            feed.hideButton.setImageResource(R.drawable.ic_visibility_white_off);
        }

        // The reload runs after both branches, so every click refreshes the list under the new
        // flag value.
        feed.page = 1;
        feed.adapter = null;
        feed.listView.setAdapter(null);
        feed.loadTask = new LoadUsersTask(feed);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            feed.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feed.user.getUserId(), null);
        } else {
            feed.loadTask.execute(feed.user.getUserId(), null);
        }
    }
}
