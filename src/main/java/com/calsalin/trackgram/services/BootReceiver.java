package com.calsalin.trackgram.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calsalin.trackgram.helpers.AlarmScheduler;

/**
 * Alarms do not survive a restart of the device: the boot broadcast re-arms the stored schedules.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmScheduler.restoreSchedules(context);
    }
}
