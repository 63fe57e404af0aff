/*
 * When the range radio changes, saves the filters, maps the checked button to a day count in the
 * fragment's rangeDays and starts a new load for the user. saveFilters runs first, so the stored
 * range matches the new selection before the task starts.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.RadioGroup;

import com.calsalin.trackgram.R;

class RangeChangeListener implements RadioGroup.OnCheckedChangeListener {

    final InteractStatsFragment fragment;

    RangeChangeListener(InteractStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {

        // Save range type
        fragment.saveFilters();

        // Reads the group's checked id rather than selectedId. An id not listed below leaves
        // rangeDays unchanged; for example, an earlier 30 stays 30 when the reload starts.
        switch(fragment.rangeGroup.getCheckedRadioButtonId()) {
            case R.id.rad1Week:
                fragment.rangeDays = 7;
                break;
            case R.id.rad1Month:
                fragment.rangeDays = 30;
                break;
            case R.id.rad2Months:
                fragment.rangeDays = 60;
                break;
            case R.id.rad3Months:
                fragment.rangeDays = 90;
                break;
            case R.id.rad1Year:
                fragment.rangeDays = 365;
                break;
        }

        // Reload
        fragment.statsTask = new LoadHistoryTask(fragment);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fragment.statsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fragment.user.getUserId());
        } else {
            fragment.statsTask.execute(fragment.user.getUserId());
        }
    }
}
