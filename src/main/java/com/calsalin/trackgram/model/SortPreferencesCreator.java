/*
 * Rebuilds SortPreferences objects from a Parcel through their parcel constructor, and allocates
 * arrays of them for the Parcelable framework.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SortPreferencesCreator implements Parcelable.Creator<SortPreferences> {
    public SortPreferences createFromParcel(Parcel source) {
        return new SortPreferences(source);
    }

    public SortPreferences[] newArray(int size) {
        return new SortPreferences[size];
    }
}
