/*
 * Holds one image size read from JSON, which Gson fills through the field names below, and parcels
 * it as url, width, height.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One JSON image size: its url with the pixel width and height. The Parcel form is url, width,
 * height, in that order.
 */
public class ImageUrl implements Parcelable {
    /**
     * Gson matches these JSON keys; a key missing from the response leaves url null and the sizes
     * at 0.
     */
    @SerializedName("url")
    private String url;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    public ImageUrl() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reads in the same order that writeToParcel writes. Since width and height are both ints,
     * swapping them would not fail but would silently exchange the values.
     */
    protected ImageUrl(Parcel in) {
        this.url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<ImageUrl> CREATOR = new ImageCreator();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
