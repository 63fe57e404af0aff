/*
 * Groups comment, like and you-liked counters with a list of AccountStats chart points, mapped to
 * JSON by Gson and not Parcelable. Each counter appears in three forms, unsuffixed, suffixed 30
 * and suffixed 7. Each form has its own JSON key and get/set pair, and no method here derives one
 * form from another.
 */
package com.calsalin.trackgram.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProcessedStats {
    /**
     * Every counter is a plain int with no range checks, so a key missing from the JSON leaves its
     * counter at 0.
     */
    @SerializedName("processedComments")
    private int processedComments;
    @SerializedName("processedLikes")
    private int processedLikes;
    @SerializedName("processedYouLiked")
    private int processedYouLiked;
    /**
     * The element type is AccountStats, not AccountStats2. The getter returns this same list, so
     * edits made through it change this object.
     */
    @SerializedName("chartData")
    private ArrayList<AccountStats> chartData;
    @SerializedName("processedComments30")
    private int processedComments30;
    @SerializedName("processedComments7")
    private int processedComments7;
    @SerializedName("processedLikes30")
    private int processedLikes30;
    @SerializedName("processedLikes7")
    private int processedLikes7;
    @SerializedName("processedYouLiked30")
    private int processedYouLiked30;
    @SerializedName("processedYouLiked7")
    private int processedYouLiked7;

    public int getProcessedComments() {
        return processedComments;
    }

    public void setProcessedComments(int processedComments) {
        this.processedComments = processedComments;
    }

    public int getProcessedLikes() {
        return processedLikes;
    }

    public void setProcessedLikes(int processedLikes) {
        this.processedLikes = processedLikes;
    }

    public ArrayList<AccountStats> getChartData() {
        return chartData;
    }

    /**
     * Replaces the reference without copying, so the caller's list becomes shared with this
     * object.
     */
    public void setChartData(ArrayList<AccountStats> chartData) {
        this.chartData = chartData;
    }

    public int getProcessedYouLiked() {
        return processedYouLiked;
    }

    public void setProcessedYouLiked(int processedYouLiked) {
        this.processedYouLiked = processedYouLiked;
    }

    public int getProcessedComments30() {
        return processedComments30;
    }

    public void setProcessedComments30(int processedComments30) {
        this.processedComments30 = processedComments30;
    }

    public int getProcessedComments7() {
        return processedComments7;
    }

    public void setProcessedComments7(int processedComments7) {
        this.processedComments7 = processedComments7;
    }

    public int getProcessedLikes30() {
        return processedLikes30;
    }

    public void setProcessedLikes30(int processedLikes30) {
        this.processedLikes30 = processedLikes30;
    }

    public int getProcessedLikes7() {
        return processedLikes7;
    }

    public void setProcessedLikes7(int processedLikes7) {
        this.processedLikes7 = processedLikes7;
    }

    public int getProcessedYouLiked30() {
        return processedYouLiked30;
    }

    public void setProcessedYouLiked30(int processedYouLiked30) {
        this.processedYouLiked30 = processedYouLiked30;
    }

    public int getProcessedYouLiked7() {
        return processedYouLiked7;
    }

    public void setProcessedYouLiked7(int processedYouLiked7) {
        this.processedYouLiked7 = processedYouLiked7;
    }
}
