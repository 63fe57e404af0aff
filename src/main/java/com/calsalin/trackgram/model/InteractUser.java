package com.calsalin.trackgram.model;

/**
 * One recorded tap: when it happened (milliseconds) and the whole seconds since the tap before it
 * (0 for the first one).
 */
public class InteractUser {
    private long timestamp;
    private long interval;

    public InteractUser(long timestamp, long interval) {
        this.timestamp = timestamp;
        this.interval = interval;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getInterval() {
        return interval;
    }
}
