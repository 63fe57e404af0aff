/*
 * Holds the next_url string that Gson reads from a paged reply, or null when it is absent.
 */
package com.calsalin.trackgram.model;

import com.google.gson.annotations.SerializedName;

public class Pagination {
    @SerializedName("next_url")
    private String nextUrl;

    public String getNextUrl() {
        return nextUrl;
    }
}
