/*
 * Opens the scheduled-sync dialog as a child of SyncFragment and registers a
 * ScheduleResultListener. That listener holds this one and so reaches the fragment to update
 * syncSettings and the status label when the dialog reports a change.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.ScreenTag;

class SyncScheduleClickListener implements View.OnClickListener {
    final SyncFragment fragment;

    SyncScheduleClickListener(SyncFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SyncScheduleFragment scheduleFragment = SyncScheduleFragment.newInstance();
        scheduleFragment.setResultCallback(new ScheduleResultListener(this));
        scheduleFragment.show(fragment.getChildFragmentManager(), ScreenTag.DIALOG_SYNC_SCHEDULE.toString());
    }
}
