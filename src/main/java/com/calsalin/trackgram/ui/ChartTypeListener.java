/*
 * Switches the stats screen between chart and list when the chart-type radio changes. It records
 * the choice in the fragment's chartMode and starts a LoadHistoryTask only when the view being
 * shown has no data yet.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.RadioGroup;

import com.calsalin.trackgram.R;

class ChartTypeListener implements RadioGroup.OnCheckedChangeListener {

    final InteractStatsFragment fragment;

    ChartTypeListener(InteractStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {

        // Stored before the switch, so the id is recorded even if neither case below matches.
        fragment.chartMode = selectedId;

        switch(selectedId) {
            case R.id.radChart:
                fragment.listView.setVisibility(View.GONE);
                fragment.chartLayout.setVisibility(View.VISIBLE);
                // chartData stays null until showData has run; once it is set, switching back to
                // the chart shows what is already there without starting a task.
                if (fragment.chartData == null) {
                    fragment.statsTask = new LoadHistoryTask(fragment);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        fragment.statsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fragment.user.getUserId());
                    } else {
                        fragment.statsTask.execute(fragment.user.getUserId());
                    }
                }
                break;

            case R.id.radList:
                fragment.listView.setVisibility(View.VISIBLE);
                fragment.chartLayout.setVisibility(View.GONE);

                // Get data if necessary
                if (fragment.likesList == null) {

                    // The list is restarted before loading: the page goes back to 1 and the old
                    // adapter is detached, so paging begins again from the first page on an empty
                    // list.
                    fragment.page = 1;
                    fragment.adapter = null;
                    fragment.listView.setAdapter(null);

                    fragment.statsTask = new LoadHistoryTask(fragment);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        fragment.statsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fragment.user.getUserId());
                    } else {
                        fragment.statsTask.execute(fragment.user.getUserId());
                    }
                }
                break;
        }
    }
}
