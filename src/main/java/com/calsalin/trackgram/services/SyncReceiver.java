/*
 * Sets actionReceived on the owning service when a broadcast carries
 * HomeActivity.ACTION_SEND_TO_SERVICE.
 */
package com.calsalin.trackgram.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calsalin.trackgram.HomeActivity;

class SyncReceiver extends BroadcastReceiver {

    final ScheduleSyncIntentService service;

    SyncReceiver(ScheduleSyncIntentService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(HomeActivity.ACTION_SEND_TO_SERVICE))
            service.actionReceived = true;
    }
}
