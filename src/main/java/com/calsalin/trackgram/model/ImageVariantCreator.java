/*
 * Rebuilds ImageVariant objects from a parcel by passing it to the ImageVariant(Parcel)
 * constructor, and allocates empty arrays of the requested size.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageVariantCreator implements Parcelable.Creator<ImageVariant> {
    @Override
    public ImageVariant createFromParcel(Parcel source) {
        return new ImageVariant(source);
    }

    @Override
    public ImageVariant[] newArray(int size) {
        return new ImageVariant[size];
    }
}
