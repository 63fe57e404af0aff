/*
 * Rebuilds Images objects by passing the parcel to the Images(Parcel) constructor, and allocates
 * empty Images arrays of the requested size.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ImagesCreator implements Parcelable.Creator<Images> {
    @Override
    public Images createFromParcel(Parcel source) {
        return new Images(source);
    }

    @Override
    public Images[] newArray(int size) {
        return new Images[size];
    }
}
