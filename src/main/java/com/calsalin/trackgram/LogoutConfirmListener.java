/*
 * Removes the current account after the user confirms. It deletes the user record, drops the whole
 * sync schedule if that schedule lists the user, cancels the user's monitor alarm, and removes the
 * user from remaining schedules. It then clears WebView cookies and restarts HomeActivity. Every
 * lookup uses the user id from the in-memory currentUser, which stays available after the database
 * row is gone.
 */
package com.calsalin.trackgram;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.calsalin.trackgram.helpers.AlarmScheduler;
import com.calsalin.trackgram.model.MonitorSchedule;
import com.calsalin.trackgram.model.SyncSchedule;
import com.calsalin.trackgram.ui.DialogConfirmCallback;

/**
 * Confirm Account Removal listener
 */
class LogoutConfirmListener implements DialogConfirmCallback {
    final DrawerItemClickListener drawerListener;

    LogoutConfirmListener(DrawerItemClickListener drawerItemClickListener) {
        this.drawerListener = drawerItemClickListener;
    }

    @Override
    public void onConfirm(Bundle bundle) {
        //Remove User
        drawerListener.homeActivity.dbHelper.deleteCurrentUser(drawerListener.homeActivity.currentUser.getUserId());
        //Remove the Sync Schedule if it includes the user
        SyncSchedule syncSchedule = drawerListener.homeActivity.dbHelper.getSchedule();
        // The entire schedule is deleted, not only this user's entry. The object read above still
        // supplies what cancelSync needs after the row is gone.
        if (syncSchedule != null && syncSchedule.getUserIds() != null && syncSchedule.getUserIds().contains(drawerListener.homeActivity.currentUser.getUserId())) {
            drawerListener.homeActivity.dbHelper.deleteSchedule();
            //Cancel the scheduled sync
            AlarmScheduler.cancelSync(drawerListener.homeActivity.context, syncSchedule, true);
        }
        // The monitor schedule is looked up per user. If none exists, no alarm is cancelled.
        MonitorSchedule monitorSchedule = drawerListener.homeActivity.dbHelper.getMonitorSchedule(drawerListener.homeActivity.currentUser.getUserId());
        if (monitorSchedule != null) {
            //Cancel Monitor
            AlarmScheduler.cancelMonitor(drawerListener.homeActivity.context, monitorSchedule, true);
        }
        //Remove User From Schedule
        drawerListener.homeActivity.dbHelper.removeUserFromSchedules(drawerListener.homeActivity.currentUser.getUserId());
        //Clear Cookies
        CookieSyncManager.createInstance(drawerListener.homeActivity.context);
        // This clears cookies for every site in the app's WebView, not just the removed account's.
        CookieManager.getInstance().removeAllCookie();
        //Restart Home Activity
        drawerListener.homeActivity.finish();
        // The restart lets HomeActivity load with the account gone.
        drawerListener.homeActivity.startActivity(new Intent(drawerListener.homeActivity.context, HomeActivity.class));
    }
}
