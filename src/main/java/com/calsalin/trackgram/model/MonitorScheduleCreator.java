/*
 * Rebuilds MonitorSchedule objects from a Parcel through their parcel constructor, and allocates
 * arrays of them for the Parcelable framework.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MonitorScheduleCreator implements Parcelable.Creator<MonitorSchedule> {
    public MonitorSchedule createFromParcel(Parcel source) {
        return new MonitorSchedule(source);
    }

    public MonitorSchedule[] newArray(int size) {
        return new MonitorSchedule[size];
    }
}
