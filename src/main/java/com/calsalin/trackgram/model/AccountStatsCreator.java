/*
 * Rebuilds AccountStats objects from a Parcel and allocates AccountStats arrays. The raw Creator
 * methods return Object and hand off to typed helpers.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountStatsCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readAccountStats(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newStatsArray(size);
    }

    /**
     * Compiles only because the Parcel constructor is protected and this class sits in the same
     * package.
     */
    public AccountStats readAccountStats(Parcel in) {
        return new AccountStats(in);
    }

    public AccountStats[] newStatsArray(int size) {
        return new AccountStats[size];
    }
}
