/*
 * Turns each incoming Firebase message into a system notification showing its title and body.
 * Tapping the notification opens HomeActivity with four of the message's data values copied in as
 * extras.
 */
package com.calsalin.trackgram.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calsalin.trackgram.HomeActivity;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.model.Notification;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {

        super.onMessageReceived(message);
        // The id is fixed, so each new message replaces the notification already shown.
        int notificationId = 101;

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(message.getNotification().getTitle())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.getNotification().getBody()));
        // The notification is dismissed once the user taps it.
        mBuilder.setAutoCancel(true);

		Intent resultIntent = new Intent(this, HomeActivity.class);
		// A key absent from the message data puts a null extra.
		resultIntent.putExtra(Notification.typeKey, message.getData().get(Notification.typeKey));
		resultIntent.putExtra(Notification.dialogTitleKey, message.getData().get(Notification.dialogTitleKey));
		resultIntent.putExtra(Notification.dialogMessageKey, message.getData().get(Notification.dialogMessageKey));
		resultIntent.putExtra(Notification.buttonTextKey, message.getData().get(Notification.buttonTextKey));
		// Request code 0 and FLAG_UPDATE_CURRENT reuse one pending intent, so its extras are
		// overwritten by the latest message.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notificationId, mBuilder.build());
    }
}
