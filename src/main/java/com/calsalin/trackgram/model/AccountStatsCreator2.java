package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AccountStats2 through its Parcel constructor for AccountStats2.CREATOR; newArray returns
 * an array of nulls.
 */
final class AccountStatsCreator2 implements Parcelable.Creator<AccountStats2> {
    @Override
    public AccountStats2 createFromParcel(Parcel source) {
        return new AccountStats2(source);
    }

    @Override
    public AccountStats2[] newArray(int size) {
        return new AccountStats2[size];
    }
}
