/*
 * Wraps a single int count that Gson reads from the JSON key count and that a Parcel carries as
 * one int. CountDataCreator rebuilds it through the protected Parcel constructor.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CountData implements Parcelable {
    @SerializedName("count")
    private int count;

    /**
     * Reads back the single int that writeToParcel writes.
     */
    protected CountData(Parcel in) {
        count = in.readInt();
    }

    public CountData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public static final Creator<CountData> CREATOR = new CountDataCreator();
}
