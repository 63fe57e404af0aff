package com.calsalin.trackgram.ui;

class ScheduleResultListener implements MonitoringListener {
    final SyncScheduleClickListener clickListener;

    ScheduleResultListener(SyncScheduleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onMonitoringChanged(boolean isActive) {
        // Both the flag and the status label change only when the user is set.
        if (clickListener.fragment.user != null && clickListener.fragment.syncSettings != null) {
            clickListener.fragment.syncSettings.setActiveInt(isActive ? 1 : 0);
            clickListener.fragment.updateAccountStatus();
        }
    }
}
