/*
 * Holds the media, follows and followed_by counts from a user's JSON and parcels them as three
 * ints, in that order.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The user's JSON "counts": media, follows and followed_by. The Parcel form is those three ints,
 * in that order.
 */
public class Summary implements Parcelable {
    @SerializedName("media")
    private int media;
    @SerializedName("follows")
    private int follows;
    /**
     * The JSON key followed_by differs from the field name, so this annotation is what maps the
     * one to the other.
     */
    @SerializedName("followed_by")
    private int followedBy;

    public Summary() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.media);
        dest.writeInt(this.follows);
        dest.writeInt(this.followedBy);
    }

    /**
     * Must read in writeToParcel's order: media, follows, followedBy. Changing the order on one
     * side only would put each count in the wrong field.
     */
    protected Summary(Parcel in) {
        this.media = in.readInt();
        this.follows = in.readInt();
        this.followedBy = in.readInt();
    }

    public static final Creator<Summary> CREATOR = new SummaryCreator();

    public int getMedia() {
        return media;
    }

    public int getFollows() {
        return follows;
    }

    public int getFollowedBy() {
        return followedBy;
    }
}
