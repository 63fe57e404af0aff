/*
 * Holds one account's profile, counts, follow flags, activity dates and media, filled by Gson from
 * the JSON keys in the @SerializedName annotations and moved between Android components as a
 * Parcelable. Most members are plain accessors. A few derive values: the text and total-count
 * getters fall back from the nested counts object to the flat count fields, and the boxed date
 * getters map null to 0. The Parcel constructor must read values in exactly the order and types
 * that writeToParcel writes them.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.calsalin.trackgram.browser.InstagramUtils;

import java.util.ArrayList;

/**
 * Flags such as isFollower, isPrivate and isActive are kept as raw ints and returned unchanged;
 * only isHasBlockedYou turns one into a boolean.
 */
public class InstaUser implements Parcelable {

    @SerializedName("id")
    private String userId;
    @SerializedName("username")
    private String username;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("profile_picture")
    private String profilePicture;
    @SerializedName("bio")
    private String bio;
    @SerializedName("website")
    private String website;
    /**
     * When this nested object is present, getFollowedByText and getFollowsText use it instead of
     * the flat fields; getTotalMediaCount uses it only when mediaCount is 0.
     */
    @SerializedName("counts")
    private Summary counts;
    @SerializedName("basics")
    private AccountStats2 basics;
    @SerializedName("involvements")
    private AccountStats involvements;
    @SerializedName("likesCount")
    private int likesCount;
    @SerializedName("commentsCount")
    private int commentsCount;
    @SerializedName("youLikedCount")
    private int youLikedCount;
    @SerializedName("processed")
    private boolean processed;

    @SerializedName("mediaCount")
    private int mediaCount;
    @SerializedName("followsCount")
    private int followsCount;
    @SerializedName("followedByCount")
    private int followedByCount;
    @SerializedName("isFollower")
    private int isFollower;
    @SerializedName("wasFollower")
    private int wasFollower;
    @SerializedName("followerSyncId")
    private long followerSyncId;
    @SerializedName("isFollowing")
    private int isFollowing;
    @SerializedName("wasFollowing")
    private int wasFollowing;
    @SerializedName("followingSyncId")
    private long followingSyncId;
    @SerializedName("isPrivate")
    private int isPrivate;
    @SerializedName("accessToken")
    private String accessToken;
    @SerializedName("isActive")
    private int isActive;
    @SerializedName("relationship")
    private String relationship;
    @SerializedName("blockingStatus")
    private String blockingStatus;
    @SerializedName("isProcessing")
    private boolean isProcessing;
    @SerializedName("hasBlockedYou")
    private int hasBlockedYou;
    @SerializedName("youBlocked")
    private int youBlocked;
    @SerializedName("lastActivity")
    private String lastActivity;
    /**
     * Boxed so an absent value can stay null; the parcel code uses writeValue and readValue for it
     * because writeLong and readLong cannot carry a null.
     */
    @SerializedName("lastActivityLong")
    private Long lastActivityLong;
    // Media
    @SerializedName("media")
    private ArrayList<MediaItem> media;
    @SerializedName("isRequested")
    private int isRequested;
    @SerializedName("lastLikedPostUrl")
    private String lastLikedPostUrl;
    @SerializedName("lastLikedPostDate")
    private long lastLikedPostDate;
    /**
     * Boxed and possibly null; getLastLikedDate turns null into 0 so callers always receive a
     * primitive.
     */
    @SerializedName("lastLikedDate")
    private Long lastLikedDate;
    @SerializedName("lastCommentedDate")
    private Long lastCommentedDate;
    @SerializedName("lastCommentedPostUrl")
    private String lastCommentedPostUrl;
    @SerializedName("lastCommentedPostDate")
    private long lastCommentedPostDate;
    @SerializedName("selected")
    private boolean selected;
    @SerializedName("followerSyncDate")
    private long followerSyncDate;
    private int pendingCount;
    // Id from database
    @SerializedName("idFromDb")
    private long idFromDb;

    /**
     * Last value in the parcel layout; anything added to the layout must be written and read at
     * the same position on both sides.
     */
    @SerializedName("dashboardStats")
    private AccountInsights dashboardStats;


    public AccountInsights getDashboardStats() {
        return dashboardStats;
    }

    public void setDashboardStats(AccountInsights dashboardStats) {
        this.dashboardStats = dashboardStats;
    }

    public long getLastLikedDate() {
        // Unboxing a null Long would throw a NullPointerException, so null becomes 0; callers
        // therefore cannot tell an unset date from a stored 0.
        return lastLikedDate != null ? lastLikedDate : 0;
    }

    public void setLastLikedDate(long lastLikedDate) {
        // The primitive argument is autoboxed, so this setter always stores a non-null value and
        // cannot bring back the null state.
        this.lastLikedDate = lastLikedDate;
    }

    public long getLastCommentedDate() {
        // Same null-to-0 rule as getLastLikedDate, so a missing comment date reads as 0.
        return lastCommentedDate != null ? lastCommentedDate : 0;
    }

    public void setLastCommentedDate(long lastCommentedDate) {
        this.lastCommentedDate = lastCommentedDate;
    }

    /* Getters/Setters */

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public String getLastLikedPostUrl() {
        return lastLikedPostUrl;
    }

    public void setLastLikedPostUrl(String lastLikedPostUrl) {
        this.lastLikedPostUrl = lastLikedPostUrl;
    }

    public long getLastLikedPostDate() {
        return lastLikedPostDate;
    }

    public void setLastLikedPostDate(long lastLikedPostDate) {
        this.lastLikedPostDate = lastLikedPostDate;
    }

    public String getLastCommentedPostUrl() {
        return lastCommentedPostUrl;
    }

    public void setLastCommentedPostUrl(String lastCommentedPostUrl) {
        this.lastCommentedPostUrl = lastCommentedPostUrl;
    }

    public long getLastCommentedPostDate() {
        return lastCommentedPostDate;
    }

    public void setLastCommentedPostDate(long lastCommentedPostDate) {
        this.lastCommentedPostDate = lastCommentedPostDate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getFollowerSyncDate() {
        return followerSyncDate;
    }

    public void setFollowerSyncDate(long followerSyncDate) {
        this.followerSyncDate = followerSyncDate;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object; it is
     * null until Gson or the setter supplies a list.
     */
    public ArrayList<String> getSharedLoggedUsersPictures() {
        return sharedLoggedUsersPictures;
    }

    public void setSharedLoggedUsersPictures(ArrayList<String> sharedLoggedUsersPictures) {
        this.sharedLoggedUsersPictures = sharedLoggedUsersPictures;
    }

    @SerializedName("sharedLoggedUsersPictures")
    private ArrayList<String> sharedLoggedUsersPictures;

    @SerializedName("backgroundColor")
    private int backgroundColor;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @SerializedName("stats")
    private ProcessedStats stats;

    public ProcessedStats getStats() {
        return stats;
    }

    public void setStats(ProcessedStats stats) {
        this.stats = stats;
    }

    public int getIsNotGhost() {
        return isNotGhost;
    }

    public void setIsNotGhost(int isNotGhost) {
        this.isNotGhost = isNotGhost;
    }

    public int getIsNotInactive() {
        return isNotInactive;
    }

    public void setIsNotInactive(int isNotInactive) {
        this.isNotInactive = isNotInactive;
    }

    @SerializedName("isNotGhost")
    private int isNotGhost;

    @SerializedName("isNotInactive")
    private int isNotInactive;

    @SerializedName("manuallyLiked")
    private boolean manuallyLiked;

    public boolean isManuallyLiked() {
        return manuallyLiked;
    }

    public void setManuallyLiked(boolean manuallyLiked) {
        this.manuallyLiked = manuallyLiked;
    }

    @SerializedName("requestedFromAPI")
    private boolean requestedFromAPI;

    public boolean isRequestedFromAPI() {
        return requestedFromAPI;
    }

    public void setRequestedFromAPI(boolean requestedFromAPI) {
        this.requestedFromAPI = requestedFromAPI;
    }

    @SerializedName("history")
    private String history;

    @SerializedName("hasHistory")
    private boolean hasHistory;

    @SerializedName("postsChart")
    private ArrayList<ChartPoint> postsChart;


    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public long getIdFromDb() {
        return idFromDb;
    }

    public void setIdFromDb(long idFromDb) {
        this.idFromDb = idFromDb;
    }

    /**
     * If counts is present, its follower figure is formatted even when it is 0. Otherwise
     * followedByCount is used, and 0 gives an empty string. For example, counts null with
     * followedByCount 0 returns "", while counts null with followedByCount 1500 returns
     * formatCount(1500).
     */
    public String getFollowedByText() {
        if (counts != null) {
            return InstagramUtils.formatCount(counts.getFollowedBy());
        } else {
            // The empty-string case exists only on this fallback path; a present counts object
            // with a 0 still goes through formatCount.
            if (followedByCount == 0) {
                return "";
            }
            return InstagramUtils.formatCount(followedByCount);
        }
    }

    /**
     * Same precedence as getFollowedByText, using the follows figures: counts first, then
     * followsCount, with 0 on the fallback path giving "".
     */
    public String getFollowsText() {
        if (counts != null) {
            return InstagramUtils.formatCount(counts.getFollows());
        } else {
            if (followsCount == 0) {
                return "";
            }
            return InstagramUtils.formatCount(followsCount);
        }
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    /**
     * The no-argument constructor is what Gson and setter-based code use; every field starts at
     * its Java default (null, 0 or false) until it is filled.
     */
    public InstaUser() {

    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String userName) {
        this.username = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    /**
     * The flat field wins whenever it is nonzero. For example, mediaCount 5 returns 5 whatever
     * counts holds, while mediaCount 0 with counts reporting 12 returns 12.
     */
    public int getTotalMediaCount() {
        return mediaCount != 0 ? mediaCount : getCountsMediaCount();
    }

    /**
     * Returns 0 when counts is absent, so getTotalMediaCount yields 0 when neither source has a
     * value.
     */
    public int getCountsMediaCount() {
        return counts != null ? counts.getMedia() : 0;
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

    /**
     * Reads counts only and returns 0 without it; unlike getFollowsText, it never falls back to
     * followsCount.
     */
    public int getCountsFollows() {
        return counts != null ? counts.getFollows() : 0;
    }

    /**
     * Reads counts only and returns 0 without it; it does not consult followedByCount.
     */
    public int getCountsFollowedBy() {
        return counts != null ? counts.getFollowedBy() : 0;
    }

    public void setFollowedByCount(int followedByCount) {
        this.followedByCount = followedByCount;
    }

    public int getIsFollower() {
        return isFollower;
    }

    public void setIsFollower(int isFollower) {
        this.isFollower = isFollower;
    }

    public int getWasFollower() {
        return wasFollower;
    }

    public void setWasFollower(int wasFollower) {
        this.wasFollower = wasFollower;
    }

    public int getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(int isFollowing) {
        this.isFollowing = isFollowing;
    }

    public int getWasFollowing() {
        return wasFollowing;
    }

    public void setWasFollowing(int wasFollowing) {
        this.wasFollowing = wasFollowing;
    }

    public void setFollowerSyncId(long followerSyncId) {
        this.followerSyncId = followerSyncId;
    }

    public void setFollowingSyncId(long followingSyncId) {
        this.followingSyncId = followingSyncId;
    }

    public Summary getCounts() {
        return counts;
    }

    public void setCounts(Summary counts) {
        this.counts = counts;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public AccountStats2 getBasics() {
        return basics;
    }

    public void setBasics(AccountStats2 basics) {
        this.basics = basics;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public AccountStats getInvolvements() {
        return involvements;
    }

    public void setInvolvements(AccountStats involvements) {
        this.involvements = involvements;
    }

    public int getYouLikedCount() {
        return youLikedCount;
    }

    public void setYouLikedCount(int youLikedCount) {
        this.youLikedCount = youLikedCount;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    public void setProcessing(boolean processing) {
        isProcessing = processing;
    }

    public String getBlockingStatus() {
        return blockingStatus;
    }

    public void setBlockingStatus(String blockingStatus) {
        this.blockingStatus = blockingStatus;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    /**
     * Only exactly 1 gives true; 0, 2 or -1 all give false, while the setter stores whatever int
     * it receives.
     */
    public boolean isHasBlockedYou() {
        return hasBlockedYou == 1;
    }

    public void setHasBlockedYou(int hasBlockedYou) {
        this.hasBlockedYou = hasBlockedYou;
    }

    public int getYouBlocked() {
        return youBlocked;
    }

    public void setYouBlocked(int youBlocked) {
        this.youBlocked = youBlocked;
    }

    public Long getLastActivityLong() {
        return lastActivityLong;
    }

    public void setLastActivityLong(Long lastActivityLong) {
        this.lastActivityLong = lastActivityLong;
    }

    /**
     * Returns the stored list itself, and null when neither Gson nor the parcel supplied one.
     */
    public ArrayList<MediaItem> getMedia() {
        return media;
    }

    public void setMedia(ArrayList<MediaItem> media) {
        this.media = media;
    }

    public int getIsRequested() {
        return isRequested;
    }

    public void setIsRequested(int isRequested) {
        this.isRequested = isRequested;
    }

    /* Parcelable implementation */

    protected InstaUser(Parcel in) {
        // Rebuilds the object by reading values in the same order and with the same types that
        // writeToParcel uses. Moving, adding or retyping one read shifts every value after it, so
        // both methods must change together.
        userId = in.readString();
        username = in.readString();
        fullName = in.readString();
        profilePicture = in.readString();
        bio = in.readString();
        website = in.readString();
        // readParcelable uses each nested class's loader to find its creator, and returns null
        // where writeParcelable wrote a null.
        counts = in.readParcelable(Summary.class.getClassLoader());
        basics = in.readParcelable(AccountStats2.class.getClassLoader());
        involvements = in.readParcelable(AccountStats.class.getClassLoader());
        likesCount = in.readInt();
        commentsCount = in.readInt();
        youLikedCount = in.readInt();
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        processed = in.readByte() != 0;
        mediaCount = in.readInt();
        followsCount = in.readInt();
        followedByCount = in.readInt();
        isFollower = in.readInt();
        wasFollower = in.readInt();
        followerSyncId = in.readLong();
        isFollowing = in.readInt();
        wasFollowing = in.readInt();
        followingSyncId = in.readLong();
        isPrivate = in.readInt();
        accessToken = in.readString();
        isActive = in.readInt();
        relationship = in.readString();
        blockingStatus = in.readString();
        isProcessing = in.readByte() != 0;
        hasBlockedYou = in.readInt();
        youBlocked = in.readInt();
        lastActivity = in.readString();
        // readValue returns null where writeValue wrote a null; the cast to Long holds because
        // only a Long or null is written in this slot.
        lastActivityLong = (Long) in.readValue(Long.class.getClassLoader());
        // Pairs with writeTypedList: MediaItem.CREATOR rebuilds each element, and a list written
        // as null comes back as null.
        media = in.createTypedArrayList(MediaItem.CREATOR);
        isRequested = in.readInt();
        lastLikedPostUrl = in.readString();
        lastLikedPostDate = in.readLong();
        lastLikedDate = (Long) in.readValue(Long.class.getClassLoader());
        lastCommentedDate = (Long) in.readValue(Long.class.getClassLoader());
        lastCommentedPostUrl = in.readString();
        lastCommentedPostDate = in.readLong();
        selected = in.readByte() != 0;
        followerSyncDate = in.readLong();
        pendingCount = in.readInt();
        idFromDb = in.readLong();
        dashboardStats = in.readParcelable(AccountInsights.class.getClassLoader());
    }

    /**
     * Android finds this public static field named CREATOR by reflection when it rebuilds an
     * InstaUser from a parcel, so it has to keep this name and stay static.
     */
    public static final Creator<InstaUser> CREATOR = new InstaUserCreator();

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Writes a fixed sequence that the Parcel constructor reads back one for one. Fields outside
     * this sequence (sharedLoggedUsersPictures, backgroundColor, stats, isNotGhost, isNotInactive,
     * manuallyLiked, requestedFromAPI, history, hasHistory and postsChart) come back as null, 0 or
     * false in an unparceled copy.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(fullName);
        dest.writeString(profilePicture);
        dest.writeString(bio);
        dest.writeString(website);
        dest.writeParcelable(counts, flags);
        dest.writeParcelable(basics, flags);
        dest.writeParcelable(involvements, flags);
        dest.writeInt(likesCount);
        dest.writeInt(commentsCount);
        dest.writeInt(youLikedCount);
        // Written as 1 or 0 to pair with readByte() != 0 in the constructor.
        dest.writeByte(processed ? (byte) 1 : (byte) 0);
        dest.writeInt(mediaCount);
        dest.writeInt(followsCount);
        dest.writeInt(followedByCount);
        dest.writeInt(isFollower);
        dest.writeInt(wasFollower);
        dest.writeLong(followerSyncId);
        dest.writeInt(isFollowing);
        dest.writeInt(wasFollowing);
        dest.writeLong(followingSyncId);
        dest.writeInt(isPrivate);
        dest.writeString(accessToken);
        dest.writeInt(isActive);
        dest.writeString(relationship);
        dest.writeString(blockingStatus);
        dest.writeByte(isProcessing ? (byte) 1 : (byte) 0);
        dest.writeInt(hasBlockedYou);
        dest.writeInt(youBlocked);
        dest.writeString(lastActivity);
        // writeValue adds a type tag, so a null here is preserved; it must stay paired with
        // readValue at the same position.
        dest.writeValue(lastActivityLong);
        // Each MediaItem writes itself in turn, and a null list is written as a marker that
        // createTypedArrayList turns back into null.
        dest.writeTypedList(media);
        dest.writeInt(isRequested);
        dest.writeString(lastLikedPostUrl);
        dest.writeLong(lastLikedPostDate);
        dest.writeValue(lastLikedDate);
        dest.writeValue(lastCommentedDate);
        dest.writeString(lastCommentedPostUrl);
        dest.writeLong(lastCommentedPostDate);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeLong(followerSyncDate);
        dest.writeInt(pendingCount);
        dest.writeLong(idFromDb);
        dest.writeParcelable(dashboardStats, flags);
    }

    public boolean isHasHistory() {
        return hasHistory;
    }

    public void setHasHistory(boolean hasHistory) {
        this.hasHistory = hasHistory;
    }

    public ArrayList<ChartPoint> getPostsChart() {
        return postsChart;
    }

    public void setPostsChart(ArrayList<ChartPoint> postsChart) {
        this.postsChart = postsChart;
    }

    /**
     * The summary covers the names, picture, bio, likes and the follow, privacy and activity flags
     * as raw ints; the id, token, nested objects and media are not included.
     */
    @Override
    public String toString() {
        return "User{" +
                "userName='" + username + '\'' +
                ", fullName='" + fullName + '\'' +
                ", profilePicture='" + profilePicture + '\'' +
                ", bio='" + bio + '\'' +
                ", likesCount=" + likesCount +
                ", isFollower=" + isFollower +
                ", wasFollower=" + wasFollower +
                ", isFollowing=" + isFollowing +
                ", wasFollowing=" + wasFollowing +
                ", isPrivate=" + isPrivate +
                ", isActive=" + isActive +
                ", isRequested=" + isRequested +
                ", isNotGhost=" + isNotGhost +
                ", isNotInactive=" + isNotInactive +
                '}';
    }
}
