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
        // The same button toggles. An active schedule is cleared and its alarm cancelled; an
        // inactive one is checked and then scheduled.
        if (f.schedule.isActive()) {
            f.scheduleStore.clear();
            AlarmScheduler.cancelSync(f.getContext(), f.schedule, true);
            // Without a result callback the dialog stays open.
            if (f.resultCallback != null) {
                f.resultCallback.onResult(false);
                f.dismiss();
            }
        } else {
            // Needs at least one account and either a schedule or a repeat. Otherwise only an
            // error toast is shown.
            if (f.schedule.getUserIds() == null || f.schedule.getUserIds().size() <= 0 || !(f.schedule.hasSchedule() || f.schedule.hasRepeat())) {
                ToastHelper.showLongToast(f.getContext(), 1, f.getString(R.string.error_schedule));
            } else {
                f.schedule.setUserIds(f.scheduleStore.load(f.schedule));
                AlarmScheduler.scheduleSync(f.getContext(), f.schedule, true);
                if (f.resultCallback != null) {
                    f.resultCallback.onResult(true);
                    f.dismiss();
                }
            }
        }
    }
}
