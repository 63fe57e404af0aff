package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds InstaUser through its Parcel constructor for InstaUser.CREATOR; newArray returns an
 * array of nulls.
 */
final class InstaUserCreator implements Parcelable.Creator<InstaUser> {
    @Override
    public InstaUser createFromParcel(Parcel source) {
        return new InstaUser(source);
    }

    @Override
    public InstaUser[] newArray(int size) {
        return new InstaUser[size];
    }
}
