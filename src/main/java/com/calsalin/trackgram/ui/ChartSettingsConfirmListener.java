/*
 * Restarts the stats load after chart settings change. It resets the fragment's page to 1 and
 * starts a new LoadActivitiesTask with "true" as the third argument, so the user's stats and chart
 * data are rebuilt along with the first page.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;

class ChartSettingsConfirmListener implements OnStateChangeListener {

    final ChartSettingsClickListener2 clickListener;

    ChartSettingsConfirmListener(ChartSettingsClickListener2 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onStateChanged(boolean state) {
        clickListener.adapter.fragment.page = 1;
        clickListener.adapter.fragment.statsTask = new LoadActivitiesTask(clickListener.adapter.fragment);

        // From Honeycomb on, execute runs tasks one at a time on a shared serial executor; the
        // thread pool lets this load run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            clickListener.adapter.fragment.statsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{clickListener.item.getUserId(), clickListener.adapter.fragment.loggedUserId, "true"});
        } else {
            clickListener.adapter.fragment.statsTask.execute(new String[]{clickListener.item.getUserId(), clickListener.adapter.fragment.loggedUserId, "true"});
        }
    }
}
