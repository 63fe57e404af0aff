/*
 * Holds one account's statistics. Gson fills them from the JSON keys named in each
 * @SerializedName, and they move between Android components as a Parcelable. Integer fields carry
 * totals. The float Day7 and Day30 fields carry changes that the format methods turn into signed
 * strings ending in %. The ArrayList fields carry ChartPoint series, string lists and MediaItem
 * entries, and getTrendArrowResource maps any change value to an arrow drawable. writeToParcel and
 * the Parcel constructor walk the same fields in the same order, and CREATOR, an InsightsCreator,
 * is the factory the framework uses for unparcelling.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.calsalin.trackgram.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A field keeps its Java default (0 for numbers, null for lists) whenever the JSON lacks its key,
 * so callers of the list getters must allow for null.
 */
public class AccountInsights implements Parcelable{
    /**
     * Each total below has two float companions, one suffixed Day7 and one Day30, and each
     * companion is read by a matching format method. The annotation value, not the field name,
     * decides which JSON key fills a field.
     */
    @SerializedName("followersCount")
    private int followersCount;
    @SerializedName("followersCountDay7")
    private float followersCountDay7;
    @SerializedName("followersCountDay30")
    private float followersCountDay30;
    @SerializedName("followingCount")
    private int followingCount;
    @SerializedName("followingCountDay7")
    private float followingCountDay7;
    @SerializedName("followingCountDay30")
    private float followingCountDay30;
    @SerializedName("newFollowersCount")
    private int newFollowersCount;
    /**
     * Chart series are ArrayLists of ChartPoint so they can go into the Parcel with writeTypedList
     * and come back through ChartPoint.CREATOR.
     */
    @SerializedName("newFollowersChart")
    private ArrayList<ChartPoint> newFollowersChart;
    @SerializedName("newFollowersCountDay7")
    private float newFollowersCountDay7;
    @SerializedName("newFollowersCountDay30")
    private float newFollowersCountDay30;
    @SerializedName("newUnFollowersCount")
    private int newUnFollowersCount;
    /**
     * String lists go through writeStringList and createStringArrayList, so their element type
     * must stay String.
     */
    @SerializedName("newUnFollowersList")
    private ArrayList<String> newUnFollowersList;
    @SerializedName("newUnFollowersCountDay7")
    private float newUnFollowersCountDay7;
    @SerializedName("newUnFollowersCountDay30")
    private float newUnFollowersCountDay30;
    @SerializedName("newNotFollowingBackCount")
    private int newNotFollowingBackCount;
    @SerializedName("newNotFollowingBackList")
    private ArrayList<String> newNotFollowingBackList;
    @SerializedName("newNotFollowingBackCountDay7")
    private float newNotFollowingBackCountDay7;
    @SerializedName("newNotFollowingBackCountDay30")
    private float newNotFollowingBackCountDay30;
    @SerializedName("likesCount")
    private int likesCount;
    @SerializedName("likesCommentsChart")
    private ArrayList<ChartPoint> likesCommentsChart;
    @SerializedName("likesCountDay7")
    private float likesCountDay7;
    @SerializedName("likesCountDay30")
    private float likesCountDay30;
    @SerializedName("totalLikesCount")
    private int totalLikesCount;
    @SerializedName("postHoursChart")
    private ArrayList<ChartPoint> postHoursChart;
    /**
     * Per-post figures are plain floats and have no format method in this class.
     */
    @SerializedName("mostLikesPerPost")
    private float mostLikesPerPost;
    @SerializedName("averageLikesPerPost")
    private float averageLikesPerPost;

    @SerializedName("netFollowersCount")
    private int netFollowersCount;
    /**
     * Filled from the JSON key lastMedia, whatever the field is called. Its elements are parcelled
     * with writeTypedList and MediaItem.CREATOR, so MediaItem must remain Parcelable.
     */
    @SerializedName("lastMedia")
    private ArrayList<MediaItem> netFollowersList;
    @SerializedName("netFollowersChart")
    private ArrayList<ChartPoint> netFollowersChart;
    @SerializedName("netFollowersCountDay7")
    private float netFollowersCountDay7;
    @SerializedName("netFollowersCountDay30")
    private float netFollowersCountDay30;

    public int getNewUnFollowersCount() {
        return newUnFollowersCount;
    }

    public void setNewUnFollowersCount(int newUnFollowersCount) {
        this.newUnFollowersCount = newUnFollowersCount;
    }

    public int getNewNotFollowingBackCount() {
        return newNotFollowingBackCount;
    }

    public void setNewNotFollowingBackCount(int newNotFollowingBackCount) {
        this.newNotFollowingBackCount = newNotFollowingBackCount;
    }

    public ArrayList<String> getNewNotFollowingBackList() {
        return newNotFollowingBackList;
    }

    public void setNewNotFollowingBackList(ArrayList<String> newNotFollowingBackList) {
        this.newNotFollowingBackList = newNotFollowingBackList;
    }

    public float getNewNotFollowingBackCountDay7() {
        return newNotFollowingBackCountDay7;
    }

    /**
     * Renders the 7-day change as text. Exactly 0 gives "-", a positive value gets a leading + and
     * one decimal, and a negative value relies on String.format for its minus sign. For example,
     * 3.0 gives "+3.0%" and -2.5 gives "-2.5%". 0.04 gives "+0.0%" because the sign test uses the
     * raw float, not the rounded text.
     */
    public String formatNewNotFollowingBackCountDay7() {
        // Locale.US fixes the decimal separator as a point whatever the device locale is. -0.0
        // compares equal to 0 and so also yields "-".
        return (newNotFollowingBackCountDay7 == 0)?"-":(newNotFollowingBackCountDay7 > 0)?"+"+String.format(Locale.US,"%.1f", newNotFollowingBackCountDay7)+"%":""+String.format(Locale.US,"%.1f", newNotFollowingBackCountDay7)+"%";
    }

    public void setNewNotFollowingBackCountDay7(float newNotFollowingBackCountDay7) {
        this.newNotFollowingBackCountDay7 = newNotFollowingBackCountDay7;
    }

    public float getNewNotFollowingBackCountDay30() {
        return newNotFollowingBackCountDay30;
    }

    /**
     * Same three-way rendering for the 30-day value. A NaN passes neither the == 0 test nor the >
     * 0 test, so it comes out as "NaN%".
     */
    public String formatNewNotFollowingBackCountDay30() {
        return (newNotFollowingBackCountDay30 == 0)?"-":(newNotFollowingBackCountDay30 > 0)?"+"+String.format(Locale.US,"%.1f", newNotFollowingBackCountDay30)+"%":""+String.format(Locale.US,"%.1f", newNotFollowingBackCountDay30)+"%";
    }

    public void setNewNotFollowingBackCountDay30(float newNotFollowingBackCountDay30) {
        this.newNotFollowingBackCountDay30 = newNotFollowingBackCountDay30;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getTotalLikesCount() {
        return totalLikesCount;
    }

    public void setTotalLikesCount(int totalLikesCount) {
        this.totalLikesCount = totalLikesCount;
    }

    public int getNetFollowersCount() {
        return netFollowersCount;
    }

    public void setNetFollowersCount(int netFollowersCount) {
        this.netFollowersCount = netFollowersCount;
    }

    /**
     * The empty constructor lets Gson create the object before assigning the annotated fields, so
     * every field starts at its default.
     */
    public AccountInsights() {
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public float getFollowersCountDay7() {
        return followersCountDay7;
    }

    /**
     * Formats the 7-day follower change. Because the sign branch is chosen before rounding, a tiny
     * negative such as -0.04 prints as "-0.0%" rather than "-".
     */
    public String formatFollowersCountDay7() {
        return (followersCountDay7 == 0)?"-":(followersCountDay7 > 0)?"+"+String.format(Locale.US,"%.1f", followersCountDay7)+"%":""+String.format(Locale.US,"%.1f", followersCountDay7)+"%";
    }

    /**
     * Picks the arrow drawable for any change value: positive gives the up arrow and negative
     * gives the down arrow. Zero or NaN return 0, the value Android uses for no resource, so
     * callers must treat 0 as no icon.
     */
    public int getTrendArrowResource(float chanage) {
        return (chanage > 0)?R.drawable.ic_arrow_progress_up:(chanage < 0)?R.drawable.ic_arrow_progress_down:0;
    }

    public void setFollowersCountDay7(float followersCountDay7) {
        this.followersCountDay7 = followersCountDay7;
    }

    public float getFollowersCountDay30() {
        return followersCountDay30;
    }

    /**
     * 30-day follower change, rendered by the same rules: 0 becomes "-", a positive value gets +,
     * and every other result has one decimal and a % suffix.
     */
    public String formatFollowersCountDay30() {
        return (followersCountDay30 == 0)?"-":(followersCountDay30 > 0)?"+"+String.format(Locale.US,"%.1f", followersCountDay30)+"%":""+String.format(Locale.US,"%.1f", followersCountDay30)+"%";
    }

    public void setFollowersCountDay30(float followersCountDay30) {
        this.followersCountDay30 = followersCountDay30;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public float getFollowingCountDay7() {
        return followingCountDay7;
    }

    /**
     * Following-count change over 7 days. The leading "" + in the negative branch only forces
     * string concatenation and adds no characters.
     */
    public String formatFollowingCountDay7() {
        return (followingCountDay7 == 0)?"-":(followingCountDay7 > 0)?"+"+String.format(Locale.US,"%.1f", followingCountDay7)+"%":""+String.format(Locale.US,"%.1f", followingCountDay7)+"%";
    }

    public void setFollowingCountDay7(float followingCountDay7) {
        this.followingCountDay7 = followingCountDay7;
    }

    public float getFollowingCountDay30() {
        return followingCountDay30;
    }

    /**
     * 30-day following change. -10.0 renders as "-10.0%", with the sign supplied by String.format.
     */
    public String formatFollowingCountDay30() {
        return (followingCountDay30 == 0)?"-":(followingCountDay30 > 0)?"+"+String.format(Locale.US,"%.1f", followingCountDay30)+"%":""+String.format(Locale.US,"%.1f", followingCountDay30)+"%";
    }

    public void setFollowingCountDay30(float followingCountDay30) {
        this.followingCountDay30 = followingCountDay30;
    }

    public ArrayList<ChartPoint> getNewFollowersChart() {
        return newFollowersChart;
    }

    public void setNewFollowersChart(ArrayList<ChartPoint> newFollowersChart) {
        this.newFollowersChart = newFollowersChart;
    }

    public float getNewFollowersCountDay7() {
        return newFollowersCountDay7;
    }

    /**
     * 7-day new-follower change. 100.0 renders as "+100.0%", since %.1f never switches to exponent
     * notation.
     */
    public String formatNewFollowersCountDay7() {
        return (newFollowersCountDay7 == 0)?"-":(newFollowersCountDay7 > 0)?"+"+String.format(Locale.US,"%.1f", newFollowersCountDay7)+"%":""+String.format(Locale.US,"%.1f", newFollowersCountDay7)+"%";
    }

    public void setNewFollowersCountDay7(float newFollowersCountDay7) {
        this.newFollowersCountDay7 = newFollowersCountDay7;
    }

    public float getNewFollowersCountDay30() {
        return newFollowersCountDay30;
    }

    /**
     * 30-day new-follower change. Formatter rounds half-up to one decimal, so 1.25 renders as
     * "+1.3%".
     */
    public String formatNewFollowersCountDay30() {
        return (newFollowersCountDay30 == 0)?"-":(newFollowersCountDay30 > 0)?"+"+String.format(Locale.US,"%.1f", newFollowersCountDay30)+"%":""+String.format(Locale.US,"%.1f", newFollowersCountDay30)+"%";
    }

    public void setNewFollowersCountDay30(float newFollowersCountDay30) {
        this.newFollowersCountDay30 = newFollowersCountDay30;
    }

    public ArrayList<String> getNewUnFollowersList() {
        return newUnFollowersList;
    }

    public void setNewUnFollowersList(ArrayList<String> newUnFollowersList) {
        this.newUnFollowersList = newUnFollowersList;
    }

    public float getNewUnFollowersCountDay7() {
        return newUnFollowersCountDay7;
    }

    /**
     * Renders only newUnFollowersCountDay7; the int newUnFollowersCount total plays no part in the
     * text.
     */
    public String formatNewUnFollowersCountDay7() {
        return (newUnFollowersCountDay7 == 0)?"-":(newUnFollowersCountDay7 > 0)?"+"+String.format(Locale.US,"%.1f", newUnFollowersCountDay7)+"%":""+String.format(Locale.US,"%.1f", newUnFollowersCountDay7)+"%";
    }

    public void setNewUnFollowersCountDay7(float newUnFollowersCountDay7) {
        this.newUnFollowersCountDay7 = newUnFollowersCountDay7;
    }

    public float getNewUnFollowersCountDay30() {
        return newUnFollowersCountDay30;
    }

    /**
     * 30-day counterpart for the same unfollower figures, rendered identically.
     */
    public String formatNewUnFollowersCountDay30() {
        return (newUnFollowersCountDay30 == 0)?"-":(newUnFollowersCountDay30 > 0)?"+"+String.format(Locale.US,"%.1f", newUnFollowersCountDay30)+"%":""+String.format(Locale.US,"%.1f", newUnFollowersCountDay30)+"%";
    }

    public void setNewUnFollowersCountDay30(float newUnFollowersCountDay30) {
        this.newUnFollowersCountDay30 = newUnFollowersCountDay30;
    }

    public ArrayList<ChartPoint> getLikesCommentsChart() {
        return likesCommentsChart;
    }

    public void setLikesCommentsChart(ArrayList<ChartPoint> likesCommentsChart) {
        this.likesCommentsChart = likesCommentsChart;
    }

    public float getLikesCountDay7() {
        return likesCountDay7;
    }

    /**
     * 7-day likes change. The result ends in % in every case except exact zero, which is a bare
     * "-".
     */
    public String formatLikesCountDay7() {
        return (likesCountDay7 == 0)?"-":(likesCountDay7 > 0)?"+"+String.format(Locale.US,"%.1f", likesCountDay7)+"%":""+String.format(Locale.US,"%.1f", likesCountDay7)+"%";
    }

    public void setLikesCountDay7(float likesCountDay7) {
        this.likesCountDay7 = likesCountDay7;
    }

    public float getLikesCountDay30() {
        return likesCountDay30;
    }

    /**
     * 30-day likes change, formatted with the same branches.
     */
    public String formatLikesCountDay30() {
        return (likesCountDay30 == 0)?"-":(likesCountDay30 > 0)?"+"+String.format(Locale.US,"%.1f", likesCountDay30)+"%":""+String.format(Locale.US,"%.1f", likesCountDay30)+"%";
    }

    public void setLikesCountDay30(float likesCountDay30) {
        this.likesCountDay30 = likesCountDay30;
    }

    public ArrayList<ChartPoint> getPostHoursChart() {
        return postHoursChart;
    }

    public void setPostHoursChart(ArrayList<ChartPoint> postHoursChart) {
        this.postHoursChart = postHoursChart;
    }

    public float getMostLikesPerPost() {
        return mostLikesPerPost;
    }

    public void setMostLikesPerPost(float mostLikesPerPost) {
        this.mostLikesPerPost = mostLikesPerPost;
    }

    public float getAverageLikesPerPost() {
        return averageLikesPerPost;
    }

    public void setAverageLikesPerPost(float averageLikesPerPost) {
        this.averageLikesPerPost = averageLikesPerPost;
    }

    public ArrayList<ChartPoint> getNetFollowersChart() {
        return netFollowersChart;
    }

    public void setNetFollowersChart(ArrayList<ChartPoint> netFollowersChart) {
        this.netFollowersChart = netFollowersChart;
    }

    public float getNetFollowersCountDay7() {
        return netFollowersCountDay7;
    }

    /**
     * 7-day net-follower change. This method and the other format methods each repeat the same
     * expression, so a change to the output format must be made in every one of them.
     */
    public String formatNetFollowersCountDay7() {
        return (netFollowersCountDay7 == 0)?"-":(netFollowersCountDay7 > 0)?"+"+String.format(Locale.US,"%.1f", netFollowersCountDay7)+"%":""+String.format(Locale.US,"%.1f", netFollowersCountDay7)+"%";
    }

    public void setNetFollowersCountDay7(float netFollowersCountDay7) {
        this.netFollowersCountDay7 = netFollowersCountDay7;
    }

    public float getNetFollowersCountDay30() {
        return netFollowersCountDay30;
    }

    /**
     * 30-day net-follower change, rendered like the 7-day one.
     */
    public String formatNetFollowersCountDay30() {
        return (netFollowersCountDay30 == 0)?"-":(netFollowersCountDay30 > 0)?"+"+String.format(Locale.US,"%.1f", netFollowersCountDay30)+"%":""+String.format(Locale.US,"%.1f", netFollowersCountDay30)+"%";
    }

    public void setNetFollowersCountDay30(float netFollowersCountDay30) {
        this.netFollowersCountDay30 = netFollowersCountDay30;
    }

    public int getNewFollowersCount() {
        return newFollowersCount;
    }

    public void setNewFollowersCount(int newFollowersCount) {
        this.newFollowersCount = newFollowersCount;
    }

    public ArrayList<MediaItem> getNetFollowersList() {
        return netFollowersList;
    }

    public void setNetFollowersList(ArrayList<MediaItem> netFollowersList) {
        this.netFollowersList = netFollowersList;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order with no names or tags, so this order must match the
     * Parcel constructor exactly. Inserting or moving one write shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.followersCount);
        dest.writeFloat(this.followersCountDay7);
        dest.writeFloat(this.followersCountDay30);
        dest.writeInt(this.followingCount);
        dest.writeFloat(this.followingCountDay7);
        dest.writeFloat(this.followingCountDay30);
        dest.writeInt(this.newFollowersCount);
        // writeTypedList records a null list as length -1, which createTypedArrayList on the
        // reading side turns back into null.
        dest.writeTypedList(this.newFollowersChart);
        dest.writeFloat(this.newFollowersCountDay7);
        dest.writeFloat(this.newFollowersCountDay30);
        dest.writeInt(this.newUnFollowersCount);
        // writeStringList preserves a null list and null elements, and createStringArrayList
        // restores both.
        dest.writeStringList(this.newUnFollowersList);
        dest.writeFloat(this.newUnFollowersCountDay7);
        dest.writeFloat(this.newUnFollowersCountDay30);
        dest.writeInt(this.newNotFollowingBackCount);
        dest.writeStringList(this.newNotFollowingBackList);
        dest.writeFloat(this.newNotFollowingBackCountDay7);
        dest.writeFloat(this.newNotFollowingBackCountDay30);
        dest.writeInt(this.likesCount);
        dest.writeTypedList(this.likesCommentsChart);
        dest.writeFloat(this.likesCountDay7);
        dest.writeFloat(this.likesCountDay30);
        dest.writeInt(this.totalLikesCount);
        dest.writeTypedList(this.postHoursChart);
        dest.writeFloat(this.mostLikesPerPost);
        dest.writeFloat(this.averageLikesPerPost);
        dest.writeInt(this.netFollowersCount);
        // The MediaItem list is written before the net-follower chart, matching the reads of
        // netFollowersList and then netFollowersChart.
        dest.writeTypedList(this.netFollowersList);
        dest.writeTypedList(this.netFollowersChart);
        dest.writeFloat(this.netFollowersCountDay7);
        dest.writeFloat(this.netFollowersCountDay30);
    }

    /**
     * Rebuilds an instance by reading back exactly what writeToParcel wrote, one read per write in
     * the same sequence. The types must line up too: a readInt for each writeInt and a readFloat
     * for each writeFloat.
     */
    protected AccountInsights(Parcel in) {
        this.followersCount = in.readInt();
        this.followersCountDay7 = in.readFloat();
        this.followersCountDay30 = in.readFloat();
        this.followingCount = in.readInt();
        this.followingCountDay7 = in.readFloat();
        this.followingCountDay30 = in.readFloat();
        this.newFollowersCount = in.readInt();
        // ChartPoint.CREATOR rebuilds each chart entry; the likes, post-hours and net-follower
        // charts are read with it as well.
        this.newFollowersChart = in.createTypedArrayList(ChartPoint.CREATOR);
        this.newFollowersCountDay7 = in.readFloat();
        this.newFollowersCountDay30 = in.readFloat();
        this.newUnFollowersCount = in.readInt();
        this.newUnFollowersList = in.createStringArrayList();
        this.newUnFollowersCountDay7 = in.readFloat();
        this.newUnFollowersCountDay30 = in.readFloat();
        this.newNotFollowingBackCount = in.readInt();
        this.newNotFollowingBackList = in.createStringArrayList();
        this.newNotFollowingBackCountDay7 = in.readFloat();
        this.newNotFollowingBackCountDay30 = in.readFloat();
        this.likesCount = in.readInt();
        this.likesCommentsChart = in.createTypedArrayList(ChartPoint.CREATOR);
        this.likesCountDay7 = in.readFloat();
        this.likesCountDay30 = in.readFloat();
        this.totalLikesCount = in.readInt();
        this.postHoursChart = in.createTypedArrayList(ChartPoint.CREATOR);
        this.mostLikesPerPost = in.readFloat();
        this.averageLikesPerPost = in.readFloat();
        this.netFollowersCount = in.readInt();
        // MediaItem.CREATOR rebuilds the lastMedia entries written with writeTypedList.
        this.netFollowersList = in.createTypedArrayList(MediaItem.CREATOR);
        this.netFollowersChart = in.createTypedArrayList(ChartPoint.CREATOR);
        this.netFollowersCountDay7 = in.readFloat();
        this.netFollowersCountDay30 = in.readFloat();
    }

    /**
     * The framework looks up this field by name to unparcel the class, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<AccountInsights> CREATOR = new InsightsCreator();
}
