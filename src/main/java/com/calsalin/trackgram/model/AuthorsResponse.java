/*
 * Gson target for a paged reply holding pagination data, a meta block typed as ErrorResponse, and
 * the InstaUser list under data. Any key missing from the JSON leaves its field null.
 */
package com.calsalin.trackgram.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AuthorsResponse {

    @SerializedName("pagination")
    private Pagination pagination;

    @SerializedName("meta")
    private ErrorResponse meta;

    @SerializedName("data")
    private ArrayList<InstaUser> data;

    public AuthorsResponse() {
    }

    public Pagination getPagination() {
        return pagination;
    }

    public ErrorResponse getMeta() {
        return meta;
    }

    public ArrayList<InstaUser> getData() {
        return data;
    }
}
