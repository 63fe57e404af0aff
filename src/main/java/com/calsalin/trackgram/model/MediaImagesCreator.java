package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds MediaImages through its Parcel constructor. newArray only allocates, so every slot
 * starts as null.
 */
final class MediaImagesCreator implements Parcelable.Creator<MediaImages> {
    @Override
    public MediaImages createFromParcel(Parcel source) {
        return new MediaImages(source);
    }

    @Override
    public MediaImages[] newArray(int size) {
        return new MediaImages[size];
    }
}
