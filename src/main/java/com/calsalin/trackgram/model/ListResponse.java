/*
 * Gson target for a list response: a meta error block plus a data array of Hashtag objects, both
 * exposed through getters only.
 */
package com.calsalin.trackgram.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListResponse {

    @SerializedName("meta")
    private ErrorResponse meta;

    @SerializedName("data")
    private ArrayList<Hashtag> data;


    public ListResponse() {

    }

    public ErrorResponse getMeta() {
        return meta;
    }

    public ArrayList<Hashtag> getData() {
        return data;
    }
}
