/*
 * Holds one account's follower and following counts, a progress value for several of those counts,
 * a refresh timestamp, a sync-running flag and a list of SyncRecord chart points. Gson maps the
 * fields to JSON, and the class is passed between Android components as a Parcelable. The counters
 * are plain get/set pairs with no checks, so any int, including a negative one, is stored as
 * given. writeToParcel and the Parcel constructor must walk the fields in exactly the same
 * sequence, and the framework reaches that constructor through the static CREATOR.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AccountStats2 implements Parcelable {
    /**
     * Chart points as SyncRecord objects. This is the only reference-typed field here, so it stays
     * null until a setter, parsed JSON or a parcel supplies it. It is written and read with
     * SyncRecord's Parcelable support, so every element must be a SyncRecord.
     */
    @SerializedName("chartData")
    private ArrayList<SyncRecord> chartData;
    @SerializedName("areNotFollowingYouBack")
    private int areNotFollowingYouBack;
    @SerializedName("lastRefreshTime")
    private long lastRefreshTime;
    @SerializedName("newFollowers")
    private int newFollowers;
    @SerializedName("newUnfollowers")
    private int newUnfollowers;
    @SerializedName("youAreNotFollowingBack")
    private int youAreNotFollowingBack;
    @SerializedName("youveBlocked")
    private int youveBlocked;
    @SerializedName("followers")
    private int followers;
    @SerializedName("following")
    private int following;
    @SerializedName("id")
    private int id;
    @SerializedName("followersProgress")
    private int followersProgress;
    @SerializedName("followingProgress")
    private int followingProgress;
    @SerializedName("newFollowersProgress")
    private int newFollowersProgress;
    @SerializedName("newUnFollowersProgress")
    private int newUnFollowersProgress;
    @SerializedName("areNotFollowingYouBackProgress")
    private int areNotFollowingYouBackProgress;
    @SerializedName("youAreNotFollowingBackProgress")
    private int youAreNotFollowingBackProgress;
    /**
     * The JSON key is isScheduledSyncRunning while the Java field drops the is prefix, so the
     * field can be renamed as long as this annotation keeps the key.
     */
    @SerializedName("isScheduledSyncRunning")
    private boolean scheduledSyncRunning;

    public int getNewFollowers() {
        return newFollowers;
    }

    public void setNewFollowers(int newFollowers) {
        this.newFollowers = newFollowers;
    }

    public int getNewUnfollowers() {
        return newUnfollowers;
    }

    public void setNewUnfollowers(int newUnfollowers) {
        this.newUnfollowers = newUnfollowers;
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

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public int getNewFollowersProgress() {
        return newFollowersProgress;
    }

    public void setNewFollowersProgress(int newFollowersProgress) {
        this.newFollowersProgress = newFollowersProgress;
    }

    public int getNewUnFollowersProgress() {
        return newUnFollowersProgress;
    }

    public void setNewUnFollowersProgress(int newUnFollowersProgress) {
        this.newUnFollowersProgress = newUnFollowersProgress;
    }

    public int getAreNotFollowingYouBackProgress() {
        return areNotFollowingYouBackProgress;
    }

    public void setAreNotFollowingYouBackProgress(int areNotFollowingYouBackProgress) {
        this.areNotFollowingYouBackProgress = areNotFollowingYouBackProgress;
    }

    public int getYouAreNotFollowingBackProgress() {
        return youAreNotFollowingBackProgress;
    }

    public void setYouAreNotFollowingBackProgress(int youAreNotFollowingBackProgress) {
        this.youAreNotFollowingBackProgress = youAreNotFollowingBackProgress;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getYouveBlocked() {
        return youveBlocked;
    }

    public void setYouveBlocked(int youveBlocked) {
        this.youveBlocked = youveBlocked;
    }

    public int getFollowersProgress() {
        return followersProgress;
    }

    public void setFollowersProgress(int followersProgress) {
        this.followersProgress = followersProgress;
    }

    public int getFollowingProgress() {
        return followingProgress;
    }

    public void setFollowingProgress(int followingProgress) {
        this.followingProgress = followingProgress;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up in
     * this object and in any later parcel write.
     */
    public void setChartData(ArrayList<SyncRecord> chartData) {
        this.chartData = chartData;
    }

    /**
     * Default constructor
     */
    public AccountStats2() {
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the case the Parcelable
     * contract asks this method to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout: lastRefreshTime first as a long, then fourteen
        // ints ending with id, then the typed chartData list, then the flag as a byte. The Parcel
        // constructor reads in this same order. Any added, removed or reordered write needs the
        // same change there, or every later field is read from the wrong position.
        dest.writeLong(this.lastRefreshTime);
        dest.writeInt(this.newFollowers);
        dest.writeInt(this.newUnfollowers);
        dest.writeInt(this.areNotFollowingYouBack);
        dest.writeInt(this.youAreNotFollowingBack);
        dest.writeInt(this.youveBlocked);
        dest.writeInt(this.followers);
        dest.writeInt(this.following);
        dest.writeInt(this.followersProgress);
        dest.writeInt(this.followingProgress);
        dest.writeInt(this.newFollowersProgress);
        dest.writeInt(this.newUnFollowersProgress);
        dest.writeInt(this.areNotFollowingYouBackProgress);
        dest.writeInt(this.youAreNotFollowingBackProgress);
        dest.writeInt(this.id);
        // writeTypedList also records a null list, so a missing chartData comes back as null after
        // the round trip rather than as an empty list.
        dest.writeTypedList(this.chartData);
        // The flag goes out as one byte, 1 for true and 0 for false, which matches the readByte
        // check in the constructor.
        dest.writeByte(this.scheduledSyncRunning ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds an instance by reading, field for field, the exact layout that writeToParcel
     * produces.
     */
    protected AccountStats2(Parcel in) {
        this.lastRefreshTime = in.readLong();
        this.newFollowers = in.readInt();
        this.newUnfollowers = in.readInt();
        this.areNotFollowingYouBack = in.readInt();
        this.youAreNotFollowingBack = in.readInt();
        this.youveBlocked = in.readInt();
        this.followers = in.readInt();
        this.following = in.readInt();
        this.followersProgress = in.readInt();
        this.followingProgress = in.readInt();
        this.newFollowersProgress = in.readInt();
        this.newUnFollowersProgress = in.readInt();
        this.areNotFollowingYouBackProgress = in.readInt();
        this.youAreNotFollowingBackProgress = in.readInt();
        this.id = in.readInt();
        // SyncRecord.CREATOR builds each element, and a list that was written as null comes back
        // as null.
        this.chartData = in.createTypedArrayList(SyncRecord.CREATOR);
        // Any non-zero byte reads as true, so a written 1 gives true and 0 gives false.
        this.scheduledSyncRunning = in.readByte() != 0;
    }

    /**
     * The Parcelable framework looks this static field up by name, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<AccountStats2> CREATOR = new AccountStatsCreator2();

    @Override
    public String toString() {
        // A null chartData prints as "null". scheduledSyncRunning is not printed.
        return "Basics{" +
                "areNotFollowingYouBack=" + areNotFollowingYouBack +
                ", lastRefreshTime=" + lastRefreshTime +
                ", newFollowers=" + newFollowers +
                ", newUnfollowers=" + newUnfollowers +
                ", youAreNotFollowingBack=" + youAreNotFollowingBack +
                ", youveBlocked=" + youveBlocked +
                ", followers=" + followers +
                ", following=" + following +
                ", followersProgress=" + followersProgress +
                ", followingProgress=" + followingProgress +
                ", newFollowersProgress=" + newFollowersProgress +
                ", newUnFollowersProgress=" + newUnFollowersProgress +
                ", areNotFollowingYouBackProgress=" + areNotFollowingYouBackProgress +
                ", youAreNotFollowingBackProgress=" + youAreNotFollowingBackProgress +
                ", id=" + id +
                ", chartData=" + chartData +
                '}';
    }

    public boolean isScheduledSyncRunning() {
        return scheduledSyncRunning;
    }

    public void setScheduledSyncRunning(boolean scheduledSyncRunning) {
        this.scheduledSyncRunning = scheduledSyncRunning;
    }
}
