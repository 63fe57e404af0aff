/*
 * Keeps the notification preference in step with its checkbox. A checked box stores 1 and calls b
 * with Notification.newsType on the FirebaseMessaging instance returned by a. An unchecked box
 * stores 0 and calls a with the same value.
 */
package com.calsalin.trackgram.ui;

import android.widget.CompoundButton;

import com.google.firebase.messaging.FirebaseMessaging;
import com.calsalin.trackgram.helpers.Prefs;
import com.calsalin.trackgram.model.Notification;

class NotificationsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment owner;
    NotificationsCheckListener(SettingsFragment callerDialog) { owner = callerDialog; }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Prefs.setNotification(owner.getActivity(),1);
            FirebaseMessaging.a().b(Notification.newsType);
        } else {
            Prefs.setNotification(owner.getActivity(),0);
            FirebaseMessaging.a().a(Notification.newsType);
        }
    }
}
