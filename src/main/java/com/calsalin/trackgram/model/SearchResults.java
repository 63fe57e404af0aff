/*
 * Holds the users and hashtags lists from a search reply and reports one result count for them.
 */
package com.calsalin.trackgram.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchResults {
    @SerializedName("users")
    private ArrayList<InstaUser> users;
    @SerializedName("hashtags")
    private ArrayList<Hashtag> hashtags;

    /**
     * Returns the size of the larger list and skips a null list. For example, 3 users and 5
     * hashtags give 5, null users with 2 hashtags give 2, and both null give 0.
     */
    public int getResultCount() {
        int count = 0;
        if (users != null && hashtags != null) {
            if (users.size() > hashtags.size()) {
                count = users.size();
            } else {
                count = hashtags.size();
            }
        } else if (users != null && hashtags == null) {
            count = users.size();
        } else if (users == null && hashtags != null) {
            count = hashtags.size();
        }

        return count;
    }

    public ArrayList<InstaUser> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<InstaUser> users) {
        this.users = users;
    }

    public ArrayList<Hashtag> getHashtags() {
        return hashtags;
    }

    public void setHashtags(ArrayList<Hashtag> hashtags) {
        this.hashtags = hashtags;
    }
}
