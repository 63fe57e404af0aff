/*
 * Gson target whose meta block is an ErrorResponse and whose data member is a single FollowStatus;
 * each is null when its key is absent.
 */
package com.calsalin.trackgram.model;

import com.google.gson.annotations.SerializedName;

public class MediaResponse {

    @SerializedName("meta")
    private ErrorResponse meta;

    @SerializedName("data")
    private FollowStatus data;

    public MediaResponse(){

    }

    public ErrorResponse getMeta() {
        return meta;
    }

    public FollowStatus getData() {
        return data;
    }
}
