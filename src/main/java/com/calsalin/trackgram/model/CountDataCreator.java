/*
 * Rebuilds CountData from a Parcel by calling its protected constructor, which this same-package
 * class can reach, and allocates CountData arrays of the requested size.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CountDataCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readCountData(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newCountDataArray(size);
    }

    public CountData readCountData(Parcel in) {
        return new CountData(in);
    }

    public CountData[] newCountDataArray(int size) {
        return new CountData[size];
    }
}
