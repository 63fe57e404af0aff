package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for AccountInsights, not for a class named Insights. It builds each instance through
 * AccountInsights(Parcel).
 */
final class InsightsCreator implements Parcelable.Creator<AccountInsights> {
    @Override
    public AccountInsights createFromParcel(Parcel source) {
        return new AccountInsights(source);
    }

    @Override
    public AccountInsights[] newArray(int size) {
        return new AccountInsights[size];
    }
}
