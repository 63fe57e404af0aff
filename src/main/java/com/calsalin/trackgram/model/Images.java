/*
 * Groups three ImageVariant entries that Gson fills from the low_bandwidth, low_resolution and
 * standard_resolution keys, and exposes only the standard one. All three are parceled, and CREATOR
 * hands incoming parcels to an ImagesCreator.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Images implements Parcelable {

    @SerializedName("low_bandwidth")
    private ImageVariant lowBandwidth;
    @SerializedName("low_resolution")
    private ImageVariant lowResolution;
    @SerializedName("standard_resolution")
    private ImageVariant standardResolution;

    public ImageVariant getStandardResolution() {
        return standardResolution;
    }

    /* Parcelable implementation */

    protected Images(Parcel in) {
        // Reads the variants in exactly the order writeToParcel writes them; a parcel has no field
        // names, so swapping two reads would put each variant in the wrong field.
        lowBandwidth = (ImageVariant) in.readValue(ImageVariant.class.getClassLoader());
        lowResolution = (ImageVariant) in.readValue(ImageVariant.class.getClassLoader());
        standardResolution = (ImageVariant) in.readValue(ImageVariant.class.getClassLoader());
    }

    public static final Creator<Images> CREATOR = new ImagesCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each variant with its type before its data, so a null variant survives
        // the round trip and readValue can rebuild it.
        dest.writeValue(lowBandwidth);
        dest.writeValue(lowResolution);
        dest.writeValue(standardResolution);
    }
}
