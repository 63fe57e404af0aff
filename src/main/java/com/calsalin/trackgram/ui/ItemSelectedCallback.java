/*
 * Receives the sort choice from SortDialog and applies it to the fragment. It reloads the list
 * from the first page with FetchUsersTask. It then copies the sort type and order into the current
 * user's settings for the list that matches the fragment's operation code, and saves that user to
 * preferences.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Prefs;
import com.calsalin.trackgram.model.SortPreferences;

class ItemSelectedCallback implements SortResultListener {
    final ShowItemDialogClickListener parent;

    ItemSelectedCallback(ShowItemDialogClickListener listener) {
        this.parent = listener;
    }

    public void onResult(Bundle bundle) {
        // The dialog returns its SortPreferences under the "item" key. Keeping them on the
        // fragment means the next SortDialog opens with this choice.
        this.parent.fragment.sortOptions = (SortPreferences) bundle.getParcelable("item");
        this.parent.fragment.needsLoad = true;
        // Paging returns to 1 and the adapter is dropped from both the fragment and the list view,
        // so rows in the old order are cleared before the new load.
        this.parent.fragment.pageNumber = 1;
        this.parent.fragment.adapter = null;
        this.parent.fragment.listView.setAdapter(null);
        this.parent.fragment.loadTask = new FetchUsersTask(this.parent.fragment);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The task gets the user id and a null second argument, the same pair the radio and
            // refresh paths pass.
            this.parent.fragment.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.parent.fragment.user.getUserId(), null});
        } else {
            this.parent.fragment.loadTask.execute(new String[]{this.parent.fragment.user.getUserId(), null});
        }
        // Only operations 2, 3, 41, 51, 61, 71 and 224 store the choice. For any other code the
        // new order applies to this load only, though the current user is still saved below.
        if (this.parent.fragment.operation == 2) {
            AppState.getCurrentUser().setMenuFollowersSortType(this.parent.fragment.sortOptions.getSortType());
            AppState.getCurrentUser().setMenuFollowersSortOrder(this.parent.fragment.sortOptions.getSortOrder());
        } else if (this.parent.fragment.operation == 3) {
            AppState.getCurrentUser().setMenuFollowingSortType(this.parent.fragment.sortOptions.getSortType());
            AppState.getCurrentUser().setMenuFollowingSortOrder(this.parent.fragment.sortOptions.getSortOrder());
        } else if (this.parent.fragment.operation == 41) {
            AppState.getCurrentUser().setMenuNewFollowersSortType(this.parent.fragment.sortOptions.getSortType());
            AppState.getCurrentUser().setMenuNewFollowersSortOrder(this.parent.fragment.sortOptions.getSortOrder());
        } else if (this.parent.fragment.operation == 51) {
            AppState.getCurrentUser().setMenuNewUnFollowersSortType(this.parent.fragment.sortOptions.getSortType());
            AppState.getCurrentUser().setMenuNewUnFollowersSortOrder(this.parent.fragment.sortOptions.getSortOrder());
        } else if (this.parent.fragment.operation == 61) {
            AppState.getCurrentUser().setMenuAreNotFollowingBackSortType(this.parent.fragment.sortOptions.getSortType());
            AppState.getCurrentUser().setMenuAreNotFollowingBackSortOrder(this.parent.fragment.sortOptions.getSortOrder());
        } else if (this.parent.fragment.operation == 71) {
            AppState.getCurrentUser().setMenuYouAreNotFollowingBackSortType(this.parent.fragment.sortOptions.getSortType());
            AppState.getCurrentUser().setMenuYouAreNotFollowingBackSortOrder(this.parent.fragment.sortOptions.getSortOrder());
        } else if (this.parent.fragment.operation == 224) {
            AppState.getCurrentUser().setMenuNotFollowingAnymoreSortType(this.parent.fragment.sortOptions.getSortType());
            AppState.getCurrentUser().setMenuNotFollowingAnymoreSortOrder(this.parent.fragment.sortOptions.getSortOrder());
        }
        // Runs after every branch, so the current user object is written to Prefs even when no
        // field changed.
        Prefs.setAppSettings(this.parent.fragment.getContext(), AppState.getCurrentUser());
    }
}
