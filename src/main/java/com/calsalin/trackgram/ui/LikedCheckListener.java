/*
 * When the "liked" checkbox is toggled, saves all current filters through the fragment and then
 * starts a new LoadHistoryTask for the user. The new checked state is not read here, because
 * saveFilters reads every control itself.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.CompoundButton;

class LikedCheckListener implements CompoundButton.OnCheckedChangeListener {

    final InteractStatsFragment fragment;

    LikedCheckListener(InteractStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Save activity types
        fragment.saveFilters();

        // Reload
        fragment.statsTask = new LoadHistoryTask(fragment);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fragment.statsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fragment.user.getUserId());
        } else {
            fragment.statsTask.execute(fragment.user.getUserId());
        }
    }
}
