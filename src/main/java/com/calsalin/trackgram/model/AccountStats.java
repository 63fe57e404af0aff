/*
 * Holds one statistics snapshot for an account as a plain data object. Gson fills it from the JSON
 * keys named in each @SerializedName, and Android passes it between components as a Parcelable.
 * Most data sits in numbered groups of three String slots, alongside int counts and long
 * timestamps, each exposed by a plain getter and setter. The chartData list holds further
 * AccountStats objects, so both Gson parsing and parceling recurse into the same class. Three
 * helpers turn the createdAt value or the date string into display text. writeToParcel and the
 * Parcel constructor must write and read every field in exactly the same order, because a Parcel
 * stores values by position, not by name.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AccountStats implements Parcelable {
    @SerializedName("id")
    private int statsId;
    /**
     * getCreatedAtText formats this long, and DateFormat treats it as milliseconds since the
     * epoch. A JSON object without this key leaves it at 0.
     */
    @SerializedName("createdAt")
    private long createdAt;
    /**
     * Parceled with writeLong right after createdAt and read back with readLong in the same slot.
     */
    @SerializedName("completedAt")
    private long completedAt;
    @SerializedName("currentUserId")
    private String currentUserId;
    /**
     * The numbered String fields come in sets of three, suffixed 1 to 3. Each slot is parceled as
     * its own string, so a slot missing from the JSON stays null and round-trips through the
     * Parcel as null.
     */
    @SerializedName("biggestFan1")
    private String biggestFan1;
    @SerializedName("biggestFan2")
    private String biggestFan2;
    @SerializedName("biggestFan3")
    private String biggestFan3;
    @SerializedName("ghostFollower1")
    private String ghostFollower1;
    @SerializedName("ghostFollower2")
    private String ghostFollower2;
    @SerializedName("ghostFollower3")
    private String ghostFollower3;
    /**
     * Int counts default to 0 when the JSON omits them, so a stored 0 cannot be told apart from an
     * absent key.
     */
    @SerializedName("ghostsCount")
    private int ghostsCount;
    @SerializedName("favoritePeople1")
    private String favoritePeople1;
    @SerializedName("favoritePeople2")
    private String favoritePeople2;
    @SerializedName("favoritePeople3")
    private String favoritePeople3;
    @SerializedName("leastFavoritePeople1")
    private String leastFavoritePeople1;
    @SerializedName("leastFavoritePeople2")
    private String leastFavoritePeople2;
    @SerializedName("leastFavoritePeople3")
    private String leastFavoritePeople3;
    @SerializedName("ghostFollowing1")
    private String ghostFollowing1;
    @SerializedName("ghostFollowing2")
    private String ghostFollowing2;
    @SerializedName("ghostFollowing3")
    private String ghostFollowing3;
    @SerializedName("ghostFollowingCount")
    private int ghostFollowingCount;

    /**
     * The watchers strings and watchersCount are parceled as a block of three strings followed by
     * one int, in that order on both sides.
     */
    @SerializedName("watchers1")
    private String watchers1;
    @SerializedName("watchers2")
    private String watchers2;
    @SerializedName("watchers3")
    private String watchers3;
    @SerializedName("watchersCount")
    private int watchersCount;
    @SerializedName("inactivePeople1")
    private String inactivePeople1;
    @SerializedName("inactivePeople2")
    private String inactivePeople2;
    @SerializedName("inactivePeople3")
    private String inactivePeople3;
    /**
     * This long sits in the middle of the parcel layout, between inactivePeople3 and
     * inactiveFollower1, and must keep that slot in both parcel methods.
     */
    @SerializedName("inactiveCompletedAt")
    private long inactiveCompletedAt;
    @SerializedName("inactiveFollower1")
    private String inactiveFollower1;
    @SerializedName("inactiveFollower2")
    private String inactiveFollower2;
    @SerializedName("inactiveFollower3")
    private String inactiveFollower3;

    /**
     * Parceled straight after the inactiveFollower strings and before the five int counters that
     * follow.
     */
    @SerializedName("recentLikers1")
    private String recentLikers1;
    @SerializedName("recentLikers2")
    private String recentLikers2;
    @SerializedName("recentLikers3")
    private String recentLikers3;
    /**
     * These processed and total ints are stored exactly as the JSON gives them; nothing in this
     * class relates one to another.
     */
    @SerializedName("likesProcessed")
    private int likesProcessed;
    @SerializedName("likesTotal")
    private int likesTotal;
    @SerializedName("commentsProcessed")
    private int commentsProcessed;
    @SerializedName("commentsTotal")
    private int commentsTotal;
    @SerializedName("likedProcessed")
    private int likedProcessed;
    /**
     * getShortDate and getFormattedDate parse this string, and getCreatedAtText returns it when
     * formatting createdAt throws.
     */
    @SerializedName("date") //yyyy-MM-dd
    private String date;
    /**
     * Written and read right after date, as three consecutive strings.
     */
    @SerializedName("followersLikes1")
    private String followersLikes1;
    @SerializedName("followersLikes2")
    private String followersLikes2;
    @SerializedName("followersLikes3")
    private String followersLikes3;
    //Your most liked posts
    @SerializedName("mostLikedPosts1")
    private String mostLikedPosts1;
    @SerializedName("mostLikedPosts2")
    private String mostLikedPosts2;
    @SerializedName("mostLikedPosts3")
    private String mostLikedPosts3;
    /**
     * Parceled as three ints directly after the three mostLikedPosts strings, numbered 1 to 3.
     */
    @SerializedName("mostLikedPostsLike1")
    private int mostLikedPostsLike1;
    @SerializedName("mostLikedPostsLike2")
    private int mostLikedPostsLike2;
    @SerializedName("mostLikedPostsLike3")
    private int mostLikedPostsLike3;

    /**
     * The lastPosts strings and lastPostsLike ints repeat the layout of the mostLikedPosts group:
     * three strings, then three ints.
     */
    @SerializedName("lastPosts1")
    private String lastPosts1;
    @SerializedName("lastPosts2")
    private String lastPosts2;
    @SerializedName("lastPosts3")
    private String lastPosts3;
    @SerializedName("lastPostsLike1")
    private int lastPostsLike1;
    @SerializedName("lastPostsLike2")
    private int lastPostsLike2;
    @SerializedName("lastPostsLike3")
    private int lastPostsLike3;

    /**
     * Each element is a complete AccountStats with its own chartData, so the Parcel code recurses
     * through this list via writeTypedList and CREATOR.
     */
    @SerializedName("chartData")
    private ArrayList<AccountStats> chartData;
    /**
     * The JSON key carries an is prefix that the field name drops; the getter is
     * isScheduledSyncRunning. The field is parceled as a single byte.
     */
    @SerializedName("isScheduledSyncRunning")
    private boolean scheduledSyncRunning;

    /**
     * Stores the given list reference itself rather than a copy, so later changes to that list
     * show through this object.
     */
    public void setChartData(ArrayList<AccountStats> chartData) {
        this.chartData = chartData;
    }

    public long getInactiveCompletedAt() {
        return inactiveCompletedAt;
    }

    public void setInactiveCompletedAt(long inactiveCompletedAt) {
        this.inactiveCompletedAt = inactiveCompletedAt;
    }

    public String getLastPosts1() {
        return lastPosts1;
    }

    public void setLastPosts1(String lastPosts1) {
        this.lastPosts1 = lastPosts1;
    }

    public String getLastPosts2() {
        return lastPosts2;
    }

    public void setLastPosts2(String lastPosts2) {
        this.lastPosts2 = lastPosts2;
    }

    public String getLastPosts3() {
        return lastPosts3;
    }

    public void setLastPosts3(String lastPosts3) {
        this.lastPosts3 = lastPosts3;
    }

    public int getLastPostsLike1() {
        return lastPostsLike1;
    }

    public void setLastPostsLike1(int lastPostsLike1) {
        this.lastPostsLike1 = lastPostsLike1;
    }

    public int getLastPostsLike2() {
        return lastPostsLike2;
    }

    public void setLastPostsLike2(int lastPostsLike2) {
        this.lastPostsLike2 = lastPostsLike2;
    }

    public int getLastPostsLike3() {
        return lastPostsLike3;
    }

    public void setLastPostsLike3(int lastPostsLike3) {
        this.lastPostsLike3 = lastPostsLike3;
    }

    public int getMostLikedPostsLike1() {
        return mostLikedPostsLike1;
    }

    public void setMostLikedPostsLike1(int mostLikedPostsLike1) {
        this.mostLikedPostsLike1 = mostLikedPostsLike1;
    }

    public int getMostLikedPostsLike2() {
        return mostLikedPostsLike2;
    }

    public void setMostLikedPostsLike2(int mostLikedPostsLike2) {
        this.mostLikedPostsLike2 = mostLikedPostsLike2;
    }

    public int getMostLikedPostsLike3() {
        return mostLikedPostsLike3;
    }

    public void setMostLikedPostsLike3(int mostLikedPostsLike3) {
        this.mostLikedPostsLike3 = mostLikedPostsLike3;
    }

    public String getInactiveFollower1() {
        return inactiveFollower1;
    }

    public void setInactiveFollower1(String inactiveFollower1) {
        this.inactiveFollower1 = inactiveFollower1;
    }

    public String getInactiveFollower2() {
        return inactiveFollower2;
    }

    public void setInactiveFollower2(String inactiveFollower2) {
        this.inactiveFollower2 = inactiveFollower2;
    }

    public String getInactiveFollower3() {
        return inactiveFollower3;
    }

    public void setInactiveFollower3(String inactiveFollower3) {
        this.inactiveFollower3 = inactiveFollower3;
    }

    public boolean isScheduledSyncRunning() {
        return scheduledSyncRunning;
    }

    public void setScheduledSyncRunning(boolean scheduledSyncRunning) {
        this.scheduledSyncRunning = scheduledSyncRunning;
    }

    public int getStatsId() {
        return statsId;
    }

    public void setStatsId(int statsId) {
        this.statsId = statsId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getCompletedAt() {
        return completedAt;
    }

    public void setCompletedAt(long completedAt) {
        this.completedAt = completedAt;
    }

    public String getBiggestFan1() {
        return biggestFan1;
    }

    public void setBiggestFan1(String biggestFan1) {
        this.biggestFan1 = biggestFan1;
    }

    public String getBiggestFan2() {
        return biggestFan2;
    }

    public void setBiggestFan2(String biggestFan2) {
        this.biggestFan2 = biggestFan2;
    }

    public String getBiggestFan3() {
        return biggestFan3;
    }

    public void setBiggestFan3(String biggestFan3) {
        this.biggestFan3 = biggestFan3;
    }

    public String getGhostFollower1() {
        return ghostFollower1;
    }

    public void setGhostFollower1(String ghostFollower1) {
        this.ghostFollower1 = ghostFollower1;
    }

    public String getGhostFollower2() {
        return ghostFollower2;
    }

    public void setGhostFollower2(String ghostFollower2) {
        this.ghostFollower2 = ghostFollower2;
    }

    public String getGhostFollower3() {
        return ghostFollower3;
    }

    public void setGhostFollower3(String ghostFollower3) {
        this.ghostFollower3 = ghostFollower3;
    }

    public String getFavoritePeople1() {
        return favoritePeople1;
    }

    public void setFavoritePeople1(String favoritePeople1) {
        this.favoritePeople1 = favoritePeople1;
    }

    public String getFavoritePeople2() {
        return favoritePeople2;
    }

    public void setFavoritePeople2(String favoritePeople2) {
        this.favoritePeople2 = favoritePeople2;
    }

    public String getFavoritePeople3() {
        return favoritePeople3;
    }

    public void setFavoritePeople3(String favoritePeople3) {
        this.favoritePeople3 = favoritePeople3;
    }

    public String getLeastFavoritePeople1() {
        return leastFavoritePeople1;
    }

    public void setLeastFavoritePeople1(String leastFavoritePeople1) {
        this.leastFavoritePeople1 = leastFavoritePeople1;
    }

    public String getLeastFavoritePeople2() {
        return leastFavoritePeople2;
    }

    public String getWatchers1() {
        return watchers1;
    }

    public void setWatchers1(String watchers1) {
        this.watchers1 = watchers1;
    }

    public String getWatchers2() {
        return watchers2;
    }

    public void setWatchers2(String watchers2) {
        this.watchers2 = watchers2;
    }

    public String getWatchers3() {
        return watchers3;
    }

    public void setWatchers3(String watchers3) {
        this.watchers3 = watchers3;
    }

    public int getWatchersCount() {
        return watchersCount;
    }

    public void setWatchersCount(int watchersCount) {
        this.watchersCount = watchersCount;
    }

    public void setLeastFavoritePeople2(String leastFavoritePeople2) {
        this.leastFavoritePeople2 = leastFavoritePeople2;
    }

    public String getLeastFavoritePeople3() {
        return leastFavoritePeople3;
    }

    public void setLeastFavoritePeople3(String leastFavoritePeople3) {
        this.leastFavoritePeople3 = leastFavoritePeople3;
    }

    /**
     * Leaves every field at its Java default: null for references, 0 for numbers and false for the
     * boolean. Gson uses this no-argument constructor when it builds instances from JSON.
     */
    public AccountStats() {
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public int getGhostsCount() {
        return ghostsCount;
    }

    public void setGhostsCount(int ghostsCount) {
        this.ghostsCount = ghostsCount;
    }

    public String getGhostFollowing1() {
        return ghostFollowing1;
    }

    public void setGhostFollowing1(String ghostFollowing1) {
        this.ghostFollowing1 = ghostFollowing1;
    }

    public String getGhostFollowing2() {
        return ghostFollowing2;
    }

    public void setGhostFollowing2(String ghostFollowing2) {
        this.ghostFollowing2 = ghostFollowing2;
    }

    public String getGhostFollowing3() {
        return ghostFollowing3;
    }

    public void setGhostFollowing3(String ghostFollowing3) {
        this.ghostFollowing3 = ghostFollowing3;
    }

    /**
     * Formats createdAt as a two-digit day, an abbreviated month name and 24-hour time, using the
     * pattern dd MMM HH:mm with the device's default locale and time zone. DateFormat.format
     * accepts the long because it is boxed to a Number and read as epoch milliseconds, so a
     * createdAt of 0 still formats without failing. Any exception during formatting returns the
     * raw date string instead, and that string may itself be null.
     */
    public String getCreatedAtText() {
        try {
            // A fresh formatter is built on each call. SimpleDateFormat instances keep mutable
            // state, so one shared instance would need synchronization across threads.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM HH:mm");
            return sdf.format(createdAt);
        } catch (Exception e) {
            return date;
        }
    }

    public int getGhostFollowingCount() {
        return ghostFollowingCount;
    }

    public void setGhostFollowingCount(int ghostFollowingCount) {
        this.ghostFollowingCount = ghostFollowingCount;
    }

    public int getLikesProcessed() {
        return likesProcessed;
    }

    public void setLikesProcessed(int likesProcessed) {
        this.likesProcessed = likesProcessed;
    }

    public int getLikesTotal() {
        return likesTotal;
    }

    public void setLikesTotal(int likesTotal) {
        this.likesTotal = likesTotal;
    }

    public int getLikedProcessed() {
        return likedProcessed;
    }

    public void setLikedProcessed(int likedProcessed) {
        this.likedProcessed = likedProcessed;
    }

    public int getCommentsProcessed() {
        return commentsProcessed;
    }

    public void setCommentsProcessed(int commentsProcessed) {
        this.commentsProcessed = commentsProcessed;
    }

    public int getCommentsTotal() {
        return commentsTotal;
    }

    public void setCommentsTotal(int commentsTotal) {
        this.commentsTotal = commentsTotal;
    }

    public String getInactivePeople1() {
        return inactivePeople1;
    }

    public void setInactivePeople1(String inactivePeople1) {
        this.inactivePeople1 = inactivePeople1;
    }

    public String getInactivePeople2() {
        return inactivePeople2;
    }

    public void setInactivePeople2(String inactivePeople2) {
        this.inactivePeople2 = inactivePeople2;
    }

    public String getInactivePeople3() {
        return inactivePeople3;
    }

    public void setInactivePeople3(String inactivePeople3) {
        this.inactivePeople3 = inactivePeople3;
    }

    public String getRecentLikers1() {
        return recentLikers1;
    }

    public void setRecentLikers1(String recentLikers1) {
        this.recentLikers1 = recentLikers1;
    }

    public String getRecentLikers2() {
        return recentLikers2;
    }

    public void setRecentLikers2(String recentLikers2) {
        this.recentLikers2 = recentLikers2;
    }

    public String getRecentLikers3() {
        return recentLikers3;
    }

    public void setRecentLikers3(String recentLikers3) {
        this.recentLikers3 = recentLikers3;
    }

    /**
     * Turns a yyyy-MM-dd string into a two-digit day and an abbreviated month name (pattern dd
     * MMM), dropping the year. A null date returns null, and text that fails to parse comes back
     * unchanged. Only ParseException is caught here, unlike getCreatedAtText, which catches every
     * Exception.
     */
    public String getShortDate() {
        if (date == null) {
            return null;
        }
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            // DateFormat.parse reads from the start of the string and does not have to consume all
            // of it. SimpleDateFormat is lenient by default, so out-of-range day or month values
            // roll over into later dates instead of failing.
            Date targetDate = fmt.parse(date);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
            return sdf.format(targetDate);
        } catch (ParseException e) {
        }
        // Reached only after a ParseException. The empty catch above sends control here so the
        // caller sees the stored text rather than an error.
        return date;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFollowersLikes1() {
        return followersLikes1;
    }

    public void setFollowersLikes1(String followersLikes1) {
        this.followersLikes1 = followersLikes1;
    }

    public String getFollowersLikes2() {
        return followersLikes2;
    }

    public void setFollowersLikes2(String followersLikes2) {
        this.followersLikes2 = followersLikes2;
    }

    public String getFollowersLikes3() {
        return followersLikes3;
    }

    public void setFollowersLikes3(String followersLikes3) {
        this.followersLikes3 = followersLikes3;
    }

    public String getMostLikedPosts1() {
        return mostLikedPosts1;
    }

    public void setMostLikedPosts1(String mostLikedPosts1) {
        this.mostLikedPosts1 = mostLikedPosts1;
    }

    public String getMostLikedPosts2() {
        return mostLikedPosts2;
    }

    public void setMostLikedPosts2(String mostLikedPosts2) {
        this.mostLikedPosts2 = mostLikedPosts2;
    }

    public String getMostLikedPosts3() {
        return mostLikedPosts3;
    }

    public void setMostLikedPosts3(String mostLikedPosts3) {
        this.mostLikedPosts3 = mostLikedPosts3;
    }

    /**
     * Follows the same null, parse and fallback rules as getShortDate but keeps the year, using
     * the output pattern dd MMM, yyyy, in which the comma is a literal.
     */
    public String getFormattedDate() {
        if (date == null) {
            return null;
        }
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            Date targetDate = fmt.parse(date);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
            return sdf.format(targetDate);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * Returns 0 because no field holds a file descriptor, and that is the only content flag
     * Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field by position. The Parcel constructor reads them back in this exact order
     * and with the same types, so a new field needs a write here and a read there at the same
     * position. A mismatch does not fail at the changed field; it silently shifts every value read
     * after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.statsId);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.completedAt);
        dest.writeString(this.currentUserId);
        dest.writeString(this.biggestFan1);
        dest.writeString(this.biggestFan2);
        dest.writeString(this.biggestFan3);
        dest.writeString(this.ghostFollower1);
        dest.writeString(this.ghostFollower2);
        dest.writeString(this.ghostFollower3);
        dest.writeInt(this.ghostsCount);
        dest.writeString(this.favoritePeople1);
        dest.writeString(this.favoritePeople2);
        dest.writeString(this.favoritePeople3);
        dest.writeString(this.leastFavoritePeople1);
        dest.writeString(this.leastFavoritePeople2);
        dest.writeString(this.leastFavoritePeople3);
        dest.writeString(this.ghostFollowing1);
        dest.writeString(this.ghostFollowing2);
        dest.writeString(this.ghostFollowing3);
        dest.writeInt(this.ghostFollowingCount);
        dest.writeString(this.watchers1);
        dest.writeString(this.watchers2);
        dest.writeString(this.watchers3);
        dest.writeInt(this.watchersCount);
        dest.writeString(this.inactivePeople1);
        dest.writeString(this.inactivePeople2);
        dest.writeString(this.inactivePeople3);
        // This value is a long, so writeLong here must pair with readLong at the same slot; a
        // 4-byte int write would misalign all later reads.
        dest.writeLong(this.inactiveCompletedAt);
        dest.writeString(this.inactiveFollower1);
        dest.writeString(this.inactiveFollower2);
        dest.writeString(this.inactiveFollower3);
        dest.writeString(this.recentLikers1);
        dest.writeString(this.recentLikers2);
        dest.writeString(this.recentLikers3);
        dest.writeInt(this.likesProcessed);
        dest.writeInt(this.likesTotal);
        dest.writeInt(this.commentsProcessed);
        dest.writeInt(this.commentsTotal);
        dest.writeInt(this.likedProcessed);
        // A null date is written as a null string and read back as null, so getShortDate and
        // getFormattedDate keep returning null after a round trip.
        dest.writeString(this.date);
        dest.writeString(this.followersLikes1);
        dest.writeString(this.followersLikes2);
        dest.writeString(this.followersLikes3);
        dest.writeString(this.mostLikedPosts1);
        dest.writeString(this.mostLikedPosts2);
        dest.writeString(this.mostLikedPosts3);
        dest.writeInt(this.mostLikedPostsLike1);
        dest.writeInt(this.mostLikedPostsLike2);
        dest.writeInt(this.mostLikedPostsLike3);
        dest.writeString(this.lastPosts1);
        dest.writeString(this.lastPosts2);
        dest.writeString(this.lastPosts3);
        dest.writeInt(this.lastPostsLike1);
        dest.writeInt(this.lastPostsLike2);
        dest.writeInt(this.lastPostsLike3);
        // writeTypedList writes the list size, or -1 for a null list, and then each element
        // through its own writeToParcel, so nested snapshots are written recursively.
        dest.writeTypedList(this.chartData);
        // The boolean travels as one byte, 1 for true and 0 for false, and the constructor treats
        // any non-zero byte as true.
        dest.writeByte(this.scheduledSyncRunning ? (byte) 1 : (byte) 0);
        // These six strings are declared near the end of the class but sit last in the parcel
        // layout, and the constructor reads them last too.
        dest.writeString(this.likesLikedRatio1);
        dest.writeString(this.likesLikedRatio2);
        dest.writeString(this.likesLikedRatio3);
        dest.writeString(this.recentGhosts1);
        dest.writeString(this.recentGhosts2);
        dest.writeString(this.recentGhosts3);
    }

    /**
     * Rebuilds an instance by reading values in the sequence writeToParcel wrote them. The
     * constructor is protected and is reached through CREATOR, whose creator class shares this
     * package.
     */
    protected AccountStats(Parcel in) {
        this.statsId = in.readInt();
        this.createdAt = in.readLong();
        this.completedAt = in.readLong();
        this.currentUserId = in.readString();
        this.biggestFan1 = in.readString();
        this.biggestFan2 = in.readString();
        this.biggestFan3 = in.readString();
        this.ghostFollower1 = in.readString();
        this.ghostFollower2 = in.readString();
        this.ghostFollower3 = in.readString();
        this.ghostsCount = in.readInt();
        this.favoritePeople1 = in.readString();
        this.favoritePeople2 = in.readString();
        this.favoritePeople3 = in.readString();
        this.leastFavoritePeople1 = in.readString();
        this.leastFavoritePeople2 = in.readString();
        this.leastFavoritePeople3 = in.readString();
        this.ghostFollowing1 = in.readString();
        this.ghostFollowing2 = in.readString();
        this.ghostFollowing3 = in.readString();
        this.ghostFollowingCount = in.readInt();
        this.watchers1 = in.readString();
        this.watchers2 = in.readString();
        this.watchers3 = in.readString();
        this.watchersCount = in.readInt();
        this.inactivePeople1 = in.readString();
        this.inactivePeople2 = in.readString();
        this.inactivePeople3 = in.readString();
        this.inactiveCompletedAt = in.readLong();
        this.inactiveFollower1 = in.readString();
        this.inactiveFollower2 = in.readString();
        this.inactiveFollower3 = in.readString();
        this.recentLikers1 = in.readString();
        this.recentLikers2 = in.readString();
        this.recentLikers3 = in.readString();
        this.likesProcessed = in.readInt();
        this.likesTotal = in.readInt();
        this.commentsProcessed = in.readInt();
        this.commentsTotal = in.readInt();
        this.likedProcessed = in.readInt();
        this.date = in.readString();
        this.followersLikes1 = in.readString();
        this.followersLikes2 = in.readString();
        this.followersLikes3 = in.readString();
        this.mostLikedPosts1 = in.readString();
        this.mostLikedPosts2 = in.readString();
        this.mostLikedPosts3 = in.readString();
        this.mostLikedPostsLike1 = in.readInt();
        this.mostLikedPostsLike2 = in.readInt();
        this.mostLikedPostsLike3 = in.readInt();
        this.lastPosts1 = in.readString();
        this.lastPosts2 = in.readString();
        this.lastPosts3 = in.readString();
        this.lastPostsLike1 = in.readInt();
        this.lastPostsLike2 = in.readInt();
        this.lastPostsLike3 = in.readInt();
        // Passing CREATOR rebuilds each nested element through this same constructor. A stored
        // size of -1 yields a null list, so a null chartData round-trips as null.
        this.chartData = in.createTypedArrayList(CREATOR);
        this.scheduledSyncRunning = in.readByte() != 0;
        this.likesLikedRatio1 = in.readString();
        this.likesLikedRatio2 = in.readString();
        this.likesLikedRatio3 = in.readString();
        this.recentGhosts1 = in.readString();
        this.recentGhosts2 = in.readString();
        this.recentGhosts3 = in.readString();
    }

    /**
     * Android unparcels a type through a public static field named CREATOR. This one delegates to
     * AccountStatsCreator, which calls the protected Parcel constructor and allocates arrays.
     */
    public static final Creator<AccountStats> CREATOR = new AccountStatsCreator();

    public String getLikesLikedRatio1() {
        return likesLikedRatio1;
    }

    public void setLikesLikedRatio1(String likesLikedRatio1) {
        this.likesLikedRatio1 = likesLikedRatio1;
    }

    public String getLikesLikedRatio2() {
        return likesLikedRatio2;
    }

    public void setLikesLikedRatio2(String likesLikedRatio2) {
        this.likesLikedRatio2 = likesLikedRatio2;
    }

    public String getLikesLikedRatio3() {
        return likesLikedRatio3;
    }

    public void setLikesLikedRatio3(String likesLikedRatio3) {
        this.likesLikedRatio3 = likesLikedRatio3;
    }

    /**
     * Declared here rather than with the other fields. Where a field sits in the class has no
     * effect on Gson mapping, and parcel order follows writeToParcel alone.
     */
    @SerializedName("likesLikedRatio1")
    private String likesLikedRatio1;
    @SerializedName("likesLikedRatio2")
    private String likesLikedRatio2;
    @SerializedName("likesLikedRatio3")
    private String likesLikedRatio3;

    public String getRecentGhosts1() {
        return recentGhosts1;
    }

    public void setRecentGhosts1(String recentGhosts1) {
        this.recentGhosts1 = recentGhosts1;
    }

    public String getRecentGhosts2() {
        return recentGhosts2;
    }

    public void setRecentGhosts2(String recentGhosts2) {
        this.recentGhosts2 = recentGhosts2;
    }

    public String getRecentGhosts3() {
        return recentGhosts3;
    }

    public void setRecentGhosts3(String recentGhosts3) {
        this.recentGhosts3 = recentGhosts3;
    }

    /**
     * Written and read at the very end of the parcel layout, after the three likesLikedRatio
     * strings.
     */
    @SerializedName("recentGhosts1")
    private String recentGhosts1;
    @SerializedName("recentGhosts2")
    private String recentGhosts2;
    @SerializedName("recentGhosts3")
    private String recentGhosts3;
}
