package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Count through its Parcel constructor. newArray only allocates, so every slot starts as
 * null.
 */
final class CountCreator implements Parcelable.Creator<Count> {
    @Override
    public Count createFromParcel(Parcel source) {
        return new Count(source);
    }

    @Override
    public Count[] newArray(int size) {
        return new Count[size];
    }
}
