/*
 * Keeps paging a profile's posts after an image loads. On success it starts another PostsLoadTask
 * when the last stored response has a next-page URL; otherwise it ends the grid's loading state.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;

import com.calsalin.trackgram.helpers.ImageLoadCallback;

class ProfileLoadListener implements ImageLoadCallback {

    final UserDetailsFragment profile;

    ProfileLoadListener(UserDetailsFragment profile) {
        this.profile = profile;
    }

    @Override
    public void onSuccess() {

        // A null operationHandler, pagination or next URL means there are no more pages.
        if (profile.operationHandler != null
                && profile.operationHandler.getPagination() != null
                && profile.operationHandler.getPagination().getNextUrl() != null) {
            profile.refreshTask = new PostsLoadTask(profile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                profile.refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
            } else {
                profile.refreshTask.execute(new Void[]{});
            }
        } else {
            profile.gridView.finishLoading();
        }
    }

    /**
     * Failures are ignored, leaving the grid's loading state as it is.
     */
    @Override
    public void onFailure() {
    }
}
