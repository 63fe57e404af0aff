/*
 * Rebuilds ItemCollection from a Parcel through its protected constructor and allocates
 * ItemCollection arrays. The raw Creator methods return Object and delegate to typed helpers.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemCollectionCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readItemCollection(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemCollectionArray(size);
    }

    public ItemCollection readItemCollection(Parcel in) {
        return new ItemCollection(in);
    }

    public ItemCollection[] newItemCollectionArray(int size) {
        return new ItemCollection[size];
    }
}
