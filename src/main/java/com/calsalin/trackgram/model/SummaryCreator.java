/*
 * Parcel factory for Summary. createFromParcel passes the Parcel to Summary's Parcel constructor,
 * and newArray returns an array of nulls of the given size.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SummaryCreator implements Parcelable.Creator<Summary> {
    @Override
    public Summary createFromParcel(Parcel source) {
        return new Summary(source);
    }

    @Override
    public Summary[] newArray(int size) {
        return new Summary[size];
    }
}
