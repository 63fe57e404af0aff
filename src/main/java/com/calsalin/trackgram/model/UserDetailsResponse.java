/*
 * Gson target for a single-user response whose data is one InstaUser rather than a list, alongside
 * meta and pagination; toString labels it InstagramUserDetailsResponse and prints all three
 * fields.
 */
package com.calsalin.trackgram.model;

import com.google.gson.annotations.SerializedName;

public class UserDetailsResponse {

    @SerializedName("pagination")
    private Pagination pagination;

    @SerializedName("meta")
    private ErrorResponse meta;

    @SerializedName("data")
    private InstaUser data;


    public UserDetailsResponse() {

    }

    public ErrorResponse getMeta() {
        return meta;
    }

    public InstaUser getData() {
        return data;
    }

    @Override
    public String toString() {
        return "InstagramUserDetailsResponse{" +
                "data=" + data +
                ", pagination=" + pagination +
                ", meta=" + meta +
                '}';
    }
}
