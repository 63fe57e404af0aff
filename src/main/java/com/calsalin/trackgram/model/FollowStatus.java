/*
 * Read-only holder for two status strings that Gson fills from the outgoing_status and
 * incoming_status keys; each stays null when its key is absent.
 */
package com.calsalin.trackgram.model;

import com.google.gson.annotations.SerializedName;

public class FollowStatus {
    @SerializedName("outgoing_status")
    private String outgoingStatus;
    @SerializedName("incoming_status")
    private String incomingStatus;

    public String getOutgoingStatus() {
        return outgoingStatus;
    }

    public String getIncomingStatus() {
        return incomingStatus;
    }
}
