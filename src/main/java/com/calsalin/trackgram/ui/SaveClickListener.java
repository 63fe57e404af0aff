/*
 * Save button in SyncScheduleFragment that toggles monitoring. An active schedule is deleted and
 * its alarm cancelled. An inactive, valid one is stored, given its new id and scheduled.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AlarmScheduler;
import com.calsalin.trackgram.helpers.ToastHelper;

class SaveClickListener implements android.view.View.OnClickListener {
    SaveClickListener(SyncScheduleFragment f){
        this.f = f;
    }
    SyncScheduleFragment f;
    @Override
    public void onClick(View view) {
        // An active schedule means monitoring is on, so this click turns it off.
        if (f.schedule.isActive()) {
            f.dbHelper.deleteSchedule();
            AlarmScheduler.cancelSync(f.getContext(), f.schedule, true);
            // The fragment is dismissed only when a result callback is set; otherwise the change
            // is stored but the dialog stays open.
            if (f.resultCallback != null) {
                f.resultCallback.onMonitoringChanged(false);
                f.dismiss();
            }
        } else {
            // Needs at least one account and either the manage or the interact sync. Otherwise only an
            // error toast is shown.
            if (f.schedule.getUserIds() == null || f.schedule.getUserIds().size() <= 0 || !(f.schedule.isSyncManage() || f.schedule.isSyncInteract())) {
                ToastHelper.showLongToast(f.getActivity(), 1, f.getString(R.string.error_schedule));
            } else {
                // The id from saveSchedule is set first, so scheduleSync gets a schedule that
                // already carries its stored id.
                f.schedule.setScheduleId(f.dbHelper.saveSchedule(f.schedule));
                AlarmScheduler.scheduleSync(f.getContext(), f.schedule, true);
                if (f.resultCallback != null) {
                    f.resultCallback.onMonitoringChanged(true);
                    f.dismiss();
                }
            }
        }
    }
}
