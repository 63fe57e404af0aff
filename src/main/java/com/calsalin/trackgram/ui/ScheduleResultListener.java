package com.calsalin.trackgram.ui;

class ScheduleResultListener implements MonitoringListener {
    final SyncScheduleClickListener clickListener;

    ScheduleResultListener(SyncScheduleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onMonitoringChanged(boolean isActive) {
        // Both the flag and the status label change only when the user has a scheduled sync.
        if (clickListener.fragment.user != null && clickListener.fragment.user.getScheduledSync() != null) {
            clickListener.fragment.user.getScheduledSync().setActive(isActive);
            clickListener.fragment.updateAccountStatus();
        }
    }
}
