package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One JSON video variant. Only its url is kept; the Parcel form is that single string.
 */
public class ImageVariant implements Parcelable {
    @SerializedName("url")
    private String url;

    public ImageVariant() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    protected ImageVariant(Parcel in) {
        this.url = in.readString();
    }

    public static final Creator<ImageVariant> CREATOR = new ImageVariantCreator();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
