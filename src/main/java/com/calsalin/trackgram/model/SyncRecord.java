/*
 * Carries a record of media and follow counts, follower changes, two millisecond timestamps and a
 * yyyy-MM-dd date string; Gson fills it, and it moves between components as a Parcelable. The
 * format methods turn createdAt and the date string into display text using the device's default
 * locale and time zone. The Parcel constructor reads every field in the order writeToParcel writes
 * them, and CREATOR passes incoming parcels to a SyncRecordCreator.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SyncRecord implements Parcelable {

    @SerializedName("id")
    private int recordId;
    @SerializedName("currentSyncType")
    private int syncType;
    @SerializedName("cursor")
    private String cursor;
    @SerializedName("createdAt")
    private long createdAt;
    @SerializedName("completedAt")
    private long completedAt;
    @SerializedName("mediaCount")
    private int mediaCount;
    @SerializedName("followsCount")
    private int followsCount;
    @SerializedName("followsUp")
    private boolean followsUp;
    @SerializedName("followedByCount")
    private int followedByCount;
    @SerializedName("followedByUp")
    private boolean followedByUp;
    @SerializedName("currentUserId")
    private String currentUserId;
    @SerializedName("newFollowers")
    private int newFollowers;
    @SerializedName("newUnFollowers")
    private int newUnFollowers;
    @SerializedName("areNotFollowingYouBack")
    private int areNotFollowingYouBack;
    @SerializedName("youAreNotFollowingBack")
    private int youAreNotFollowingBack;
    @SerializedName("date")
    private String date;

    public SyncRecord() {
    }

    public int getSyncType() {
        return syncType;
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    public String formatCreatedAt() {
        // DateFormat.format accepts a Number and treats it as epoch milliseconds, so the boxed
        // long prints as a two-digit day, short month name and 24-hour time. A createdAt of 0
        // prints the epoch start as seen in the local time zone. A new formatter is built on each
        // call, so no instance is shared.
        return new SimpleDateFormat("dd MMM HH:mm").format(createdAt);
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setCompletedAt(long completedAt) {
        this.completedAt = completedAt;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    public int getFollowsCount() {
        return followsCount;
    }

    public void setFollowsCount(int followsCount) {
        this.followsCount = followsCount;
    }

    public int getFollowedByCount() {
        return followedByCount;
    }

    public void setFollowedByCount(int followedByCount) {
        this.followedByCount = followedByCount;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public int getNewFollowers() {
        return newFollowers;
    }

    public void setNewFollowers(int newFollowers) {
        this.newFollowers = newFollowers;
    }

    public int getNewUnFollowers() {
        return newUnFollowers;
    }

    public void setNewUnFollowers(int newUnFollowers) {
        this.newUnFollowers = newUnFollowers;
    }

    public int getAreNotFollowingYouBack() {
        return areNotFollowingYouBack;
    }

    public void setAreNotFollowingYouBack(int areNotFollowingYouBack) {
        this.areNotFollowingYouBack = areNotFollowingYouBack;
    }

    public int getYouAreNotFollowingBack() {
        return youAreNotFollowingBack;
    }

    public void setYouAreNotFollowingBack(int youAreNotFollowingBack) {
        this.youAreNotFollowingBack = youAreNotFollowingBack;
    }

    public String formatDateShort() {
        // A null date skips parsing and is returned as null.
        if (date != null) {
            try {
                // Parsing reads a year-month-day prefix; input that does not start in that form
                // throws ParseException.
                Date _date = new SimpleDateFormat("yyyy-MM-dd").parse(date);

                // Output keeps only the day and short month name, so the year is dropped.
                return new SimpleDateFormat("dd MMM").format(_date);
            } catch (ParseException e) {
            }
        }

        // Reached only when parsing failed or date was null. The exception is swallowed and the
        // raw string is returned unchanged, so "not-a-date" comes back as "not-a-date".
        return date;
    }

    /**
     * Same parsing and fallbacks as formatDateShort, but the output ends with a comma and the
     * four-digit year.
     */
    public String formatDateLong() {
        if (date != null) {
            try {
                Date _date = new SimpleDateFormat("yyyy-MM-dd").parse(date);

                return new SimpleDateFormat("dd MMM, yyyy").format(_date);
            } catch (ParseException e) {
            }
        }

        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /* Parcelable implementation */

    protected SyncRecord(Parcel in) {
        // Reads every field in the order and type that writeToParcel uses; a change to one method
        // must be mirrored in the other, or later fields read the wrong bytes.
        recordId = in.readInt();
        syncType = in.readInt();
        cursor = in.readString();
        createdAt = in.readLong();
        completedAt = in.readLong();
        mediaCount = in.readInt();
        followsCount = in.readInt();
        // A boolean is one byte, and any nonzero value means true.
        followsUp = in.readByte() != 0x00;
        followedByCount = in.readInt();
        followedByUp = in.readByte() != 0x00;
        currentUserId = in.readString();
        newFollowers = in.readInt();
        newUnFollowers = in.readInt();
        areNotFollowingYouBack = in.readInt();
        youAreNotFollowingBack = in.readInt();
        date = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by reflection to rebuild a SyncRecord from
     * a parcel.
     */
    public static final Creator<SyncRecord> CREATOR = new SyncRecordCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(recordId);
        dest.writeInt(syncType);
        dest.writeString(cursor);
        dest.writeLong(createdAt);
        dest.writeLong(completedAt);
        dest.writeInt(mediaCount);
        dest.writeInt(followsCount);
        // Written as 0x01 or 0x00 to pair with the != 0x00 checks in the Parcel constructor.
        dest.writeByte((byte) (followsUp ? 0x01 : 0x00));
        dest.writeInt(followedByCount);
        dest.writeByte((byte) (followedByUp ? 0x01 : 0x00));
        dest.writeString(currentUserId);
        dest.writeInt(newFollowers);
        dest.writeInt(newUnFollowers);
        dest.writeInt(areNotFollowingYouBack);
        dest.writeInt(youAreNotFollowingBack);
        dest.writeString(date);
    }
}
