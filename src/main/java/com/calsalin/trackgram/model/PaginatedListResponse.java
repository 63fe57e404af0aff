/*
 * Gson target for paged user lists holding pagination, meta and InstaUser data; meta alone has a
 * setter, which InstagramApi uses to emit its connection-error JSON in this same shape.
 */
package com.calsalin.trackgram.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaginatedListResponse {

    @SerializedName("pagination")
    private Pagination pagination;

    @SerializedName("meta")
    private ErrorResponse meta;

    @SerializedName("data")
    private ArrayList<InstaUser> data;


    public Pagination getPagination() {
        return pagination;
    }

    public ErrorResponse getMeta() {
        return meta;
    }

    public void setMeta(ErrorResponse meta) {
        this.meta = meta;
    }

    public ArrayList<InstaUser> getData() {
        return data;
    }
}
