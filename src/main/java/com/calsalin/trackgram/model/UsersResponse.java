/*
 * Gson target for a paged reply holding pagination, an ErrorResponse meta block and a list of
 * MediaItem entries under data. Any of these stays null if the JSON omits it.
 */
package com.calsalin.trackgram.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UsersResponse {

    @SerializedName("pagination")
    private Pagination pagination;

    @SerializedName("meta")
    private ErrorResponse meta;

    @SerializedName("data")
    private ArrayList<MediaItem> data;

    public UsersResponse(){

    }

    public Pagination getPagination() {
        return pagination;
    }

    public ErrorResponse getMeta() {
        return meta;
    }

    public ArrayList<MediaItem> getData() {
        return data;
    }
}
