package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A post's JSON "caption". Only its text is kept; the Parcel form is that single string.
 */
public class MediaCaption implements Parcelable {
    @SerializedName("text")
    private String text;

    public MediaCaption() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
    }

    protected MediaCaption(Parcel in) {
        this.text = in.readString();
    }

    public static final Creator<MediaCaption> CREATOR = new MediaCaptionCreator();

    public String getText() {
        return text;
    }
}
