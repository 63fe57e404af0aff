/*
 * Gson target for a paged comments reply holding pagination, a meta block typed as ErrorResponse,
 * and the Comment list under data. Any absent key leaves its field null.
 */
package com.calsalin.trackgram.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentsResponse {

    @SerializedName("pagination")
    private Pagination pagination;

    @SerializedName("meta")
    private ErrorResponse meta;

    @SerializedName("data")
    private ArrayList<Comment> data;

    public CommentsResponse(){

    }

    public Pagination getPagination() {
        return pagination;
    }

    public ErrorResponse getMeta() {
        return meta;
    }

    public ArrayList<Comment> getData() {
        return data;
    }
}
