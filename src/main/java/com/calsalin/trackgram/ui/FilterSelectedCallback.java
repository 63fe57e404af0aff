/*
 * Applies a filter picked in the sort dialog. It stores the filter on the list, resets paging and
 * the adapter, and starts a fresh LoadUsersTask for the user's id. For list codes 12, 123 and 125
 * it also copies the filter's sort type and order onto the current user and marks the app state
 * ready. Every result then saves the current user's settings through Prefs.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Prefs;

class FilterSelectedCallback implements SortResultListener {
    final FilterDialogClickListener owner;

    FilterSelectedCallback(FilterDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Bundle result) {
        owner.feed.filter = result.getParcelable("item");
        owner.feed.fromNetwork = true;
        // Setting page back to 1 and detaching the adapter from both the field and the list view
        // drops the rows already shown before the reload fills the list again.
        owner.feed.page = 1;
        owner.feed.adapter = null;
        owner.feed.listView.setAdapter(null);
        owner.feed.loadTask = new LoadUsersTask(owner.feed);
        // executeOnExecutor needs Honeycomb or later; older versions fall back to plain execute
        // with the same arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            owner.feed.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, owner.feed.user.getUserId(), null);
        } else {
            owner.feed.loadTask.execute(owner.feed.user.getUserId(), null);
        }

        // The filter is saved on the current user per list: 12 for followers' likes, 123 for the
        // likes/liked ratio, 125 for recent ghosts. Other operations only reload.
        if (owner.feed.operation == 12) {
            AppState.getCurrentUser().setMenuFollowersLikesSortType(
                    owner.feed.filter.getSortType());
            AppState.getCurrentUser().setMenuFollowersLikesSortOrder(
                    owner.feed.filter.getSortOrder());
            AppState.setReady(true);
        } else if (owner.feed.operation == 123) {
            AppState.getCurrentUser().setMenuLikesLikedRatioSortType(
                    owner.feed.filter.getSortType());
            AppState.getCurrentUser().setMenuLikesLikedRatioSortOrder(
                    owner.feed.filter.getSortOrder());
            AppState.setReady(true);
        } else if (owner.feed.operation == 125) {
            AppState.getCurrentUser().setMenuRecentGhostsSortType(
                    owner.feed.filter.getSortType());
            AppState.getCurrentUser().setMenuRecentGhostsSortOrder(
                    owner.feed.filter.getSortOrder());
            AppState.setReady(true);
        }

        // This save runs for every result, including results for operations that stored nothing on
        // the user.
        Prefs.setAppSettings(owner.feed.getContext(),
                AppState.getCurrentUser());
    }
}
