package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds DrawerItem through its Parcel constructor; ItemCollection reads its items with
 * DrawerItem.CREATOR.
 */
final class DrawerItemCreator implements Parcelable.Creator<DrawerItem> {
    @Override
    public DrawerItem createFromParcel(Parcel source) {
        return new DrawerItem(source);
    }

    @Override
    public DrawerItem[] newArray(int size) {
        return new DrawerItem[size];
    }
}
