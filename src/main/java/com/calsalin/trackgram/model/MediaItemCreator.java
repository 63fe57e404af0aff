/*
 * Rebuilds MediaItem objects from a Parcel through the protected constructor, which this
 * same-package class can reach, and allocates MediaItem arrays of the requested size.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readMediaItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newMediaItemArray(size);
    }

    public MediaItem readMediaItem(Parcel in) {
        return new MediaItem(in);
    }

    public MediaItem[] newMediaItemArray(int size) {
        return new MediaItem[size];
    }
}
