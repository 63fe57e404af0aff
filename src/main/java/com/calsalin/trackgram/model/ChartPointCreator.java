package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ChartPoint through its Parcel constructor; AccountInsights reads its chart lists with
 * ChartPoint.CREATOR.
 */
final class ChartPointCreator implements Parcelable.Creator<ChartPoint> {
    @Override
    public ChartPoint createFromParcel(Parcel source) {
        return new ChartPoint(source);
    }

    @Override
    public ChartPoint[] newArray(int size) {
        return new ChartPoint[size];
    }
}
