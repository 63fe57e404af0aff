/*
 * Three ImageUrl references (low resolution, thumbnail and standard resolution), filled by Gson
 * from the snake_case keys and parcelled in that order.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MediaImages implements Parcelable{

    @SerializedName("low_resolution")
    private ImageUrl lowResolution;

    @SerializedName("thumbnail")
    private ImageUrl thumbnail;

    @SerializedName("standard_resolution")
    private ImageUrl standardResolution;

    public MediaImages() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each entry with its type, so a null image is written as a null marker and
     * read back as null rather than breaking the stream.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.lowResolution);
        dest.writeValue(this.thumbnail);
        dest.writeValue(this.standardResolution);
    }

    /**
     * readValue needs ImageUrl's class loader to locate its creator. The three reads follow the
     * order of the three writes.
     */
    protected MediaImages(Parcel in) {
        this.lowResolution = (ImageUrl) in.readValue(ImageUrl.class.getClassLoader());
        this.thumbnail = (ImageUrl) in.readValue(ImageUrl.class.getClassLoader());
        this.standardResolution = (ImageUrl) in.readValue(ImageUrl.class.getClassLoader());
    }

    public static final Creator<MediaImages> CREATOR = new MediaImagesCreator();

    public ImageUrl getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(ImageUrl thumbnail) {
        this.thumbnail = thumbnail;
    }

    public ImageUrl getStandardResolution() {
        return standardResolution;
    }
}
