/*
 * Reacts to the chart settings dialog's state-change callback by starting a new LoadHistoryTask
 * for the fragment's user, reaching the fragment through the click listener that opened the
 * dialog. The update flag is not read, so it reloads either way.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;

class ChartSettingsResultListener implements OnStateChangeListener {

    final ChartSettingsClickListener clickListener;

    ChartSettingsResultListener(ChartSettingsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onStateChanged(boolean update) {

        // Reload
        clickListener.fragment.statsTask = new LoadHistoryTask(clickListener.fragment);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            clickListener.fragment.statsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, clickListener.fragment.user.getUserId());
        } else {
            clickListener.fragment.statsTask.execute(clickListener.fragment.user.getUserId());
        }
    }
}
