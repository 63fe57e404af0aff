package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Hashtag through its Parcel constructor. newArray returns an array whose slots are all
 * null.
 */
final class HashtagCreator implements Parcelable.Creator<Hashtag> {
    @Override
    public Hashtag createFromParcel(Parcel source) {
        return new Hashtag(source);
    }

    @Override
    public Hashtag[] newArray(int size) {
        return new Hashtag[size];
    }
}
