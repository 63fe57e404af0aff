/*
 * Describes one media post as Gson reads it from JSON. It carries nested objects for images,
 * video, comments, likes, caption and the owning user, plus int progress fields and a list of
 * chart points. It also travels between Android components as a Parcelable: writeToParcel and the
 * Parcel constructor exchange the same fields in the same order, which differs from the order of
 * declaration. Nested objects and the chart list go through writeValue and readValue, which tag
 * each value with its kind so it can be rebuilt, and a null value round-trips as null.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MediaItem implements Parcelable {
    @SerializedName("type")
    private String type;
    @SerializedName("images")
    private MediaImages images;
    @SerializedName("videos")
    private Images videos;
    @SerializedName("comments")
    private Count comments;
    @SerializedName("likes")
    private CountData likes;
    @SerializedName("caption")
    private MediaCaption caption;
    @SerializedName("user")
    private InstaUser user;
    /**
     * Kept as the raw JSON string. createdTimeLong comes from a separate key, and nothing here
     * converts one value into the other.
     */
    @SerializedName("created_time")
    private String createdTime;
    @SerializedName("createdTimeLong")
    private long createdTimeLong;
    @SerializedName("likesNo")
    private int likesNo;
    @SerializedName("commentsNo")
    private int commentsNo;
    @SerializedName("processedLikes")
    private int processedLikes;
    @SerializedName("processedComments")
    private int processedComments;
    @SerializedName("uniqueEngagers")
    private int uniqueEngagers;
    /**
     * The JSON key isProcessing maps to a field without the is prefix, and the getter is
     * isProcessing. The field is parceled as one byte and read back as true for any non-zero
     * value.
     */
    @SerializedName("isProcessing")
    private boolean processing;

    public long getCreatedTimeLong() {
        return createdTimeLong;
    }

    public void setCreatedTimeLong(long createdTimeLong) {
        this.createdTimeLong = createdTimeLong;
    }

    public int getLikesNo() {
        return likesNo;
    }

    public void setLikesNo(int likesNo) {
        this.likesNo = likesNo;
    }

    public int getCommentsNo() {
        return commentsNo;
    }

    public void setCommentsNo(int commentsNo) {
        this.commentsNo = commentsNo;
    }

    public int getProcessedLikes() {
        return processedLikes;
    }

    public void setProcessedLikes(int processedLikes) {
        this.processedLikes = processedLikes;
    }

    public int getProcessedComments() {
        return processedComments;
    }

    public void setProcessedComments(int processedComments) {
        this.processedComments = processedComments;
    }

    public int getUniqueEngagers() {
        return uniqueEngagers;
    }

    public void setUniqueEngagers(int uniqueEngagers) {
        this.uniqueEngagers = uniqueEngagers;
    }

    public ArrayList<ChartPoint> getChartItems() {
        return chartItems;
    }

    public void setChartItems(ArrayList<ChartPoint> chartItems) {
        this.chartItems = chartItems;
    }

    /**
     * Declared after the accessors; where it sits in the class has no effect, and it is the last
     * value in the parcel layout.
     */
    @SerializedName("chartItems")
    private ArrayList<ChartPoint> chartItems;

    @SerializedName("id")
    private String mediaId;

    @SerializedName("link")
    private String link;

    @SerializedName("processed")
    private boolean processed;

    @SerializedName("user_has_liked")
    private boolean userHasLiked;

    /**
     * True only when type equals video ignoring case, so VIDEO also counts. A null type gives
     * false instead of throwing.
     */
    public boolean isVideo() {
        return type != null && type.equalsIgnoreCase("video");
    }

    public MediaItem() {
    }

    /**
     * Sets only mediaId. Every other field keeps its Java default, so the nested objects such as
     * images and user are null and the counts are 0.
     */
    public MediaItem(String id) {
        this.mediaId = id;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MediaImages getImages() {
        return images;
    }

    public void setImages(MediaImages images) {
        this.images = images;
    }

    public Count getComments() {
        return comments;
    }

    public void setComments(Count comments) {
        this.comments = comments;
    }

    public CountData getLikes() {
        return likes;
    }

    public void setLikes(CountData likes) {
        this.likes = likes;
    }

    public MediaCaption getCaption() {
        return caption;
    }

    public boolean isUserHasLiked() {
        return userHasLiked;
    }

    public void setUserHasLiked(boolean userHasLiked) {
        this.userHasLiked = userHasLiked;
    }

    public InstaUser getUser() {
        return user;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public Images getVideos() {
        return videos;
    }

    /**
     * Reads the fields back in the exact order writeToParcel writes them, which is not the order
     * of declaration. Reordering either side shifts every value read after the change.
     */
    protected MediaItem(Parcel in) {
        type = in.readString();
        // readValue needs a class loader that can find the class recorded in the parcel, so each
        // nested type's own loader is passed.
        images = (MediaImages) in.readValue(MediaImages.class.getClassLoader());
        videos = (Images) in.readValue(Images.class.getClassLoader());
        comments = (Count) in.readValue(Count.class.getClassLoader());
        likes = (CountData) in.readValue(CountData.class.getClassLoader());
        caption = (MediaCaption) in.readValue(MediaCaption.class.getClassLoader());
        user = (InstaUser) in.readValue(InstaUser.class.getClassLoader());
        createdTime = in.readString();
        userHasLiked = in.readByte() != 0;
        mediaId = in.readString();
        link = in.readString();
        createdTimeLong = in.readLong();
        likesNo = in.readInt();
        commentsNo = in.readInt();
        processedLikes = in.readInt();
        processedComments = in.readInt();
        uniqueEngagers = in.readInt();
        processing = in.readByte() != 0;
        processed = in.readByte() != 0;
        // readValue returns the list that writeValue stored as an ArrayList, rebuilding each
        // element with ChartPoint's class loader.
        chartItems = (ArrayList<ChartPoint>) in.readValue(ChartPoint.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings and primitives use typed writes, the nested objects use writeValue, and each boolean
     * takes one byte. Every write must keep a matching read at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeValue(images);
        dest.writeValue(videos);
        dest.writeValue(comments);
        dest.writeValue(likes);
        dest.writeValue(caption);
        dest.writeValue(user);
        dest.writeString(createdTime);
        // userHasLiked sits between createdTime and mediaId here, and the constructor reads it
        // from that same slot.
        dest.writeByte((byte) (userHasLiked ? 1 : 0));
        dest.writeString(mediaId);
        dest.writeString(link);
        dest.writeLong(createdTimeLong);
        dest.writeInt(likesNo);
        dest.writeInt(commentsNo);
        dest.writeInt(processedLikes);
        dest.writeInt(processedComments);
        dest.writeInt(uniqueEngagers);
        dest.writeByte((byte) (processing ? 1 : 0));
        dest.writeByte((byte) (processed ? 1 : 0));
        // The chart list is the last value written, so a new field appended after it on both sides
        // leaves every existing position unchanged.
        dest.writeValue(chartItems);
    }

    /**
     * Android unparcels MediaItem through this public static CREATOR field, which reaches the
     * protected Parcel constructor through MediaItemCreator.
     */
    public static final Creator<MediaItem> CREATOR = new MediaItemCreator();

    public String getLink() {
        return link;
    }

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public boolean isProcessing() {
        return processing;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }
}
