/*
 * Wraps a single int read from the JSON key count and writes it to a Parcel as one int. The Parcel
 * constructor reads that int back, and CREATOR holds a CountCreator for unparcelling.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Count implements Parcelable{
    @SerializedName("count")
    private int count;

    public Count() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
    }

    protected Count(Parcel in) {
        this.count = in.readInt();
    }

    public static final Creator<Count> CREATOR = new CountCreator();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
