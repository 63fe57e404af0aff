/*
 * Gson target holding an ErrorResponse meta block and one MediaItem under data, each null when its
 * key is missing.
 */
package com.calsalin.trackgram.model;

import com.google.gson.annotations.SerializedName;

public class UserResponse {

    @SerializedName("meta")
    private ErrorResponse meta;

    @SerializedName("data")
    private MediaItem data;

    public UserResponse() {
    }

    public ErrorResponse getMeta() {
        return meta;
    }

    public MediaItem getData() {
        return data;
    }
}
