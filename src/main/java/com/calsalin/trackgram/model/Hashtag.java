/*
 * A hashtag's name and media count, filled by Gson from name and media_count and parcelled with
 * the count first and the name second.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Hashtag implements Parcelable{
    @SerializedName("media_count")
    private int mediaCount;
    @SerializedName("name")
    private String name;

    public Hashtag() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the int before the string, so both sides must keep this order.
     * A null name is written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mediaCount);
        dest.writeString(this.name);
    }

    protected Hashtag(Parcel in) {
        this.mediaCount = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<Hashtag> CREATOR = new HashtagCreator();

    public int getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
