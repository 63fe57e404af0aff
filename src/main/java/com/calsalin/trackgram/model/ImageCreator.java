/*
 * Parcel factory for ImageUrl. createFromParcel hands the Parcel to ImageUrl's Parcel constructor,
 * and newArray returns an array of nulls of the requested size.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageCreator implements Parcelable.Creator<ImageUrl> {
    @Override
    public ImageUrl createFromParcel(Parcel source) {
        return new ImageUrl(source);
    }

    @Override
    public ImageUrl[] newArray(int size) {
        return new ImageUrl[size];
    }
}
