/*
 * Rebuilds Notification objects from a Parcel through their parcel constructor, and allocates
 * arrays of them for the framework.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationCreator implements Parcelable.Creator<Notification> {
    public Notification createFromParcel(Parcel source) {
        return new Notification(source);
    }

    public Notification[] newArray(int size) {
        return new Notification[size];
    }
}
