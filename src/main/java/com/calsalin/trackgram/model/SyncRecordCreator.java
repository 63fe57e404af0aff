/*
 * Rebuilds SyncRecord objects by passing the parcel to the SyncRecord(Parcel) constructor, and
 * allocates empty SyncRecord arrays of the requested size.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SyncRecordCreator implements Parcelable.Creator<SyncRecord> {
    @Override
    public SyncRecord createFromParcel(Parcel source) {
        return new SyncRecord(source);
    }

    @Override
    public SyncRecord[] newArray(int size) {
        return new SyncRecord[size];
    }
}
