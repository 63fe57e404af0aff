/*
 * Receives the monitoring dialog's on/off result and sets it on the user's monitor schedule when
 * both the user and the schedule exist, then refreshes the fragment's post-monitoring label.
 */
package com.calsalin.trackgram.ui;

class PostMonitorResultListener implements MonitoringListener {
    final PostMonitorClickListener clickListener;

    PostMonitorResultListener(PostMonitorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onMonitoringChanged(boolean isActive) {
        if (clickListener.fragment.user != null && clickListener.fragment.settings.getMonitorSchedule(clickListener.fragment.user.getUserId()) != null) {
            clickListener.fragment.settings.getMonitorSchedule(clickListener.fragment.user.getUserId()).setActive(isActive);
        }

        // Runs even when the guard fails, so the label is redrawn from whatever getMonitorSchedule
        // returns now.
        clickListener.fragment.updatePostMonitorStatus();
    }
}
