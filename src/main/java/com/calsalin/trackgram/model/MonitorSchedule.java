/*
 * Holds the settings of one monitoring schedule: the owning user id, start and end times,
 * how-often and how-long values, a count of last posts, and active and wifi-only flags. Gson maps
 * the fields to JSON, and the class is passed as a Parcelable. getRequestCode is computed from id
 * on every call, so changing the id changes the code. writeToParcel and the Parcel constructor
 * share one field order.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MonitorSchedule implements Parcelable {
    @SerializedName("active")
    private boolean active;
    @SerializedName("endDate")
    private long endDate;
    @SerializedName("howLong")
    private int howLong;
    @SerializedName("howOften")
    private int howOften;
    @SerializedName("id")
    private long id;
    @SerializedName("lastPostsNo")
    private int lastPostsNo;
    @SerializedName("startDate")
    private long startDate;
    @SerializedName("userId")
    private String userId;
    @SerializedName("wifiOnly")
    private boolean wifiOnly;

    /**
     * Adds 10000 to id and narrows the sum to int, so id 5 gives 10005 and id 0 gives 10000.
     */
    public int getRequestCode() {
        return (int) (10000 + id);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Shows the derived request code next to the raw id.
        return "MonitorSchedule{" +
                "active=" + active +
                "reqCode=" + getRequestCode() +
                ", endDate=" + endDate +
                ", howLong=" + howLong +
                ", howOften=" + howOften +
                ", id=" + id +
                ", lastPostsNo=" + lastPostsNo +
                ", startDate=" + startDate +
                ", userId='" + userId + '\'' +
                ", wifiOnly=" + wifiOnly +
                '}';
    }

    public int getLastPostsNo() {
        return lastPostsNo;
    }

    public void setLastPostsNo(int lastPostsNo) {
        this.lastPostsNo = lastPostsNo;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getHowLong() {
        return howLong;
    }

    public void setHowLong(int howLong) {
        this.howLong = howLong;
    }

    public int getHowOften() {
        return howOften;
    }

    public void setHowOften(int howOften) {
        this.howOften = howOften;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is the parcel layout: both booleans go out as bytes, userId as a
        // nullable string, and id comes last. The Parcel constructor must read the fields in the
        // same order.
        dest.writeInt(this.lastPostsNo);
        dest.writeLong(this.startDate);
        dest.writeLong(this.endDate);
        dest.writeInt(this.howOften);
        dest.writeInt(this.howLong);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wifiOnly ? (byte) 1 : (byte) 0);
        dest.writeString(this.userId);
        dest.writeLong(this.id);
    }

    /**
     * Default constructor
     */
    public MonitorSchedule() {
    }

    protected MonitorSchedule(Parcel in) {
        this.lastPostsNo = in.readInt();
        this.startDate = in.readLong();
        this.endDate = in.readLong();
        this.howOften = in.readInt();
        this.howLong = in.readInt();
        // A byte of 0 reads as false and any other value reads as true.
        this.active = in.readByte() != 0;
        this.wifiOnly = in.readByte() != 0;
        this.userId = in.readString();
        this.id = in.readLong();
    }

    public static final Creator<MonitorSchedule> CREATOR = new MonitorScheduleCreator();

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    /**
     * Takes an int rather than a boolean: 1 sets the flag, and every other value, including 0 and
     * 2, clears it.
     */
    public void setWifiOnly(int wifiOnly) {
        if (wifiOnly == 1) {
            this.wifiOnly = true;
        } else {
            this.wifiOnly = false;
        }
    }
}
