package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds MediaCaption through its Parcel constructor; MediaItem reads its caption with
 * readValue, which finds this creator through MediaCaption.CREATOR.
 */
final class MediaCaptionCreator implements Parcelable.Creator<MediaCaption> {
    @Override
    public MediaCaption createFromParcel(Parcel source) {
        return new MediaCaption(source);
    }

    @Override
    public MediaCaption[] newArray(int size) {
        return new MediaCaption[size];
    }
}
