/*
 * Stores the entries picked in the menu dialog as the list's hideOptions, then resets to page 1
 * with no adapter and starts a new LoadUsersTask for the user's id, using the thread pool on
 * Honeycomb or later.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;

import com.calsalin.trackgram.model.ItemCollection;

class SortSelectedCallback implements MenuSelectListener {
    final SortDialogClickListener owner;

    SortSelectedCallback(SortDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onEntriesSelected(ItemCollection options) {
        owner.feed.hideOptions = options;
        owner.feed.page = 1;
        owner.feed.adapter = null;
        owner.feed.listView.setAdapter(null);
        owner.feed.loadTask = new LoadUsersTask(owner.feed);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            owner.feed.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, owner.feed.user.getUserId(), null);
        } else {
            owner.feed.loadTask.execute(owner.feed.user.getUserId(), null);
        }
    }
}
