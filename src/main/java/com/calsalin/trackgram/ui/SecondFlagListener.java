/*
 * Checkbox handler for SyncScheduleFragment that stores the Wi-Fi-only flag on the schedule as 1
 * or 0.
 */
package com.calsalin.trackgram.ui;

import android.widget.CompoundButton;

class SecondFlagListener implements CompoundButton.OnCheckedChangeListener {
    SecondFlagListener(SyncScheduleFragment f){
        this.f = f;
    }
    SyncScheduleFragment f;
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only an active schedule is written to the database right away; an inactive one keeps the
        // change in memory until saved.
        if (f.schedule.isActive()){
            f.schedule.setOnlyWiFiInt(b ? 1 : 0);
            f.dbHelper.updateSchedule(f.schedule);
        }
        else{
            f.schedule.setOnlyWiFiInt(b ? 1 : 0);
        }
    }
}
