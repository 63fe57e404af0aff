/*
 * One comment as Gson reads it: creation time and text as strings, the author as an InstaUser
 * under from, and the JSON id stored in commentId. There are no setters, so values come only from
 * deserialization.
 */
package com.calsalin.trackgram.model;

import com.google.gson.annotations.SerializedName;

public class Comment {

    @SerializedName("created_time")
    private String createdTime;

    @SerializedName("text")
    private String text;

    @SerializedName("from")
    private InstaUser from;

    @SerializedName("id")
    private String commentId;

    public Comment(){

    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getText() {
        return text;
    }

    public InstaUser getFrom() {
        return from;
    }

    public String getCommentId() {
        return commentId;
    }

}
