package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SyncSchedule through its Parcel constructor for SyncSchedule.CREATOR; newArray returns
 * an array of nulls.
 */
final class SyncScheduleCreator implements Parcelable.Creator<SyncSchedule> {
    @Override
    public SyncSchedule createFromParcel(Parcel source) {
        return new SyncSchedule(source);
    }

    @Override
    public SyncSchedule[] newArray(int size) {
        return new SyncSchedule[size];
    }
}
