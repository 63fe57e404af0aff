/*
 * Registers and removes repeating wake-up alarms that start ScheduleSyncIntentService. Sync
 * schedules use action 10 and an interval in hours, and monitor schedules use action 21 and an
 * interval in minutes. Each schedule/cancel pair builds the same service intent and request code,
 * so a cancel call matches the pending intent that the matching schedule call registered.
 * restoreSchedules re-registers the stored sync schedule and every unexpired monitor schedule from
 * DatabaseHelper without messages. A toast appears only when the caller passes true and the
 * context is an Activity.
 */
package com.calsalin.trackgram.helpers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calsalin.trackgram.model.MonitorSchedule;
import com.calsalin.trackgram.model.SyncSchedule;
import com.calsalin.trackgram.services.ScheduleSyncIntentService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class AlarmScheduler {

    /**
     * The first alarm fires one interval from now and then roughly every interval after that. For
     * example, getTime() of 6 at 09:00 gives a first fire near 15:00 and later fires about every 6
     * hours.
     */
    public static void scheduleSync(Context context, SyncSchedule schedule, boolean showMsg) {
        AlarmManager alarm;
        Intent alarmIntent;
        PendingIntent pendingIntent;

        //Set repeating alarm
        alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmIntent = new Intent(context, ScheduleSyncIntentService.class);
        // Action code 10 and the schedule id tell the service which job to run, and cancelSync
        // must put the same values.
        alarmIntent.putExtra("action", 10);
        alarmIntent.putExtra("item1", schedule.getScheduleId());
        // The int schedule id is the request code, so each sync schedule gets its own pending
        // intent. FLAG_UPDATE_CURRENT reuses a matching pending intent and updates its extras
        // instead of creating a second one.
        pendingIntent = PendingIntent.getService(context, schedule.getScheduleIdAsInt(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar schedCal = Calendar.getInstance();
        schedCal.setTimeInMillis(System.currentTimeMillis());
        schedCal.add(Calendar.HOUR, schedule.getTime());

        long interval = TimeUnit.HOURS.toMillis(schedule.getTime());
        // Inexact repeating lets the system batch the alarm, so real fire times can drift from
        // schedCal. RTC_WAKEUP wakes the device when it fires.
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, schedCal.getTimeInMillis(), interval, pendingIntent);
        if (showMsg) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm");

            // The toast helper needs an Activity, so a service or application context shows
            // nothing even when showMsg is true.
            if (context instanceof Activity) {
                ToastHelper.showLongToast((Activity) context, 0, "Next sync scheduled for " + sdf.format(schedCal.getTime()));
            }
        }
    }

    /**
     * Cancels by rebuilding an equivalent pending intent with the same service, action and request
     * code, because alarm.cancel only removes alarms whose intent matches.
     */
    public static void cancelSync(Context context, SyncSchedule schedule, boolean showMsg) {
        AlarmManager alarm;
        Intent alarmIntent;
        PendingIntent pendingIntent;

        alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmIntent = new Intent(context, ScheduleSyncIntentService.class);
        alarmIntent.putExtra("action", 10);
        alarmIntent.putExtra("item1", schedule.getScheduleId());
        pendingIntent = PendingIntent.getService(context, schedule.getScheduleIdAsInt(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarm.cancel(pendingIntent);
        if (showMsg && context instanceof Activity) {
            ToastHelper.showToast((Activity) context, 0, "Sync schedule canceled");
        }
    }

    /**
     * Works like scheduleSync, but getHowOften() is in minutes. For example, 30 gives a first fire
     * 30 minutes from now and then about every 30 minutes.
     */
    public static void scheduleMonitor(Context context, MonitorSchedule schedule, boolean showMsg) {
        AlarmManager alarm;
        Intent alarmIntent;
        PendingIntent pendingIntent;

        //Set repeating alarm
        alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmIntent = new Intent(context, ScheduleSyncIntentService.class);
        alarmIntent.putExtra("action", 21);
        alarmIntent.putExtra("item1", schedule.getId());
        // Pending intents match on request code and intent, not extras. Two monitor schedules with
        // the same getRequestCode would therefore share one alarm, and the later call would
        // overwrite item1.
        pendingIntent = PendingIntent.getService(context, schedule.getRequestCode(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar schedCal = Calendar.getInstance();
        schedCal.setTimeInMillis(System.currentTimeMillis());
        schedCal.add(Calendar.MINUTE, schedule.getHowOften());

        long interval = TimeUnit.MINUTES.toMillis(schedule.getHowOften());
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, schedCal.getTimeInMillis(), interval, pendingIntent);
        if (showMsg) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm");

            if (context instanceof Activity) {
                ToastHelper.showLongToast((Activity) context, 0, "Next monitoring scheduled for " + sdf.format(schedCal.getTime()));
            }
        }
    }

    /**
     * Must rebuild the intent exactly as scheduleMonitor did (action 21, same request code), or
     * the cancel finds nothing to remove.
     */
    public static void cancelMonitor(Context context, MonitorSchedule schedule, boolean showMsg) {
        AlarmManager alarm;
        Intent alarmIntent;
        PendingIntent pendingIntent;

        alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmIntent = new Intent(context, ScheduleSyncIntentService.class);
        alarmIntent.putExtra("action", 21);
        alarmIntent.putExtra("item1", schedule.getId());
        pendingIntent = PendingIntent.getService(context, schedule.getRequestCode(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarm.cancel(pendingIntent);
        if (showMsg && context instanceof Activity) {
            ToastHelper.showToast((Activity) context, 0, "Monitoring schedule finished");
        }
    }

    /**
     * Intended for re-creating alarms after they were lost. Alarms are registered silently because
     * no toast context is assumed.
     */
    public static void restoreSchedules(Context context) {
        DatabaseHelper dbh = new DatabaseHelper(context);
        SyncSchedule currSchedule = dbh.getSchedule();

        if (currSchedule != null) {
            scheduleSync(context, currSchedule, false);
        }

        ArrayList<MonitorSchedule> monitorSchedules = dbh.getMonitorSchedules();

        if (monitorSchedules != null && monitorSchedules.size() > 0) {
            for (MonitorSchedule sched: monitorSchedules) {
                // End dates are compared as epoch milliseconds. Schedules that have already ended
                // are not re-registered.
                if (sched.getEndDate() >= System.currentTimeMillis()) {
                    scheduleMonitor(context, sched, false);
                }
            }
        }
    }
}
