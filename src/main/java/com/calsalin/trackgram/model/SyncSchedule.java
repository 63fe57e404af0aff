/*
 * Holds a schedule entry: a long id, an int time, several boolean options, an active flag and a
 * list of user ids, filled by Gson and carried as a Parcelable. Each flag has a boolean getter
 * plus an int getter and setter that map true to 1 and any nonzero int to true. The Parcel
 * constructor and writeToParcel must keep the same field order, and CREATOR passes incoming
 * parcels to a SyncScheduleCreator.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SyncSchedule implements Parcelable {

    @SerializedName("id")
    private long scheduleId;
    @SerializedName("time")
    private int time;
    @SerializedName("syncManage")
    private boolean syncManage;
    @SerializedName("syncInteract")
    private boolean syncInteract;
    @SerializedName("onlyWiFi")
    private boolean onlyWiFi;
    @SerializedName("checkBlocking")
    private boolean checkBlocking;
    @SerializedName("userIds")
    private ArrayList<String> userIds;
    @SerializedName("active")
    private boolean active;

    public int getScheduleIdAsInt() {
        // The cast keeps only the low 32 bits: 4294967297 becomes 1, and 2147483648 becomes
        // -2147483648. toString prints this value as reqCode beside the full id.
        return (int)scheduleId;
    }

    /* Parcelable implementation */

    protected SyncSchedule(Parcel in) {
        // Read order and types mirror writeToParcel exactly; each boolean is one byte, and any
        // nonzero byte is true.
        scheduleId = in.readLong();
        time = in.readInt();
        syncManage = in.readByte() != 0x00;
        syncInteract = in.readByte() != 0x00;
        onlyWiFi = in.readByte() != 0x00;
        checkBlocking = in.readByte() != 0x00;
        // Pairs with writeStringList, and a list written as null comes back as null.
        userIds = in.createStringArrayList();
        active = in.readByte() != 0x00;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(scheduleId);
        dest.writeInt(time);
        dest.writeByte((byte) (syncManage ? 0x01 : 0x00));
        dest.writeByte((byte) (syncInteract ? 0x01 : 0x00));
        dest.writeByte((byte) (onlyWiFi ? 0x01 : 0x00));
        dest.writeByte((byte) (checkBlocking ? 0x01 : 0x00));
        dest.writeStringList(userIds);
        dest.writeByte((byte) (active ? 0x01 : 0x00));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static CREATOR field by reflection when it rebuilds a SyncSchedule
     * from a parcel.
     */
    public static final Creator<SyncSchedule> CREATOR = new SyncScheduleCreator();

    public boolean isCheckBlocking() {
        return checkBlocking;
    }

    public int getCheckBlockingInt() {
        return checkBlocking ? 1 : 0;
    }

    /**
     * Only 0 maps to false; any other value, such as 1, 2 or -1, sets the flag, so
     * getCheckBlockingInt may return 1 after a setter was given 2.
     */
    public void setCheckBlockingInt(int _checkBlocking) {
        if (_checkBlocking == 0) {
            this.checkBlocking = false;
        } else {
            this.checkBlocking = true;
        }
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    @Override
    public String toString() {
        return "SyncSchedule{" +
                "checkBlocking=" + checkBlocking +
                ", reqCode=" + getScheduleIdAsInt() +
                ", id=" + scheduleId +
                ", time=" + time +
                ", syncManage=" + syncManage +
                ", syncInteract=" + syncInteract +
                ", onlyWiFi=" + onlyWiFi +
                ", userIds=" + userIds +
                ", active=" + active +
                '}';
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isSyncManage() {
        return syncManage;
    }

    public int getSyncManageInt() {
        return syncManage ? 1 : 0;
    }

    /**
     * Same rule as the other int setters: 0 clears the flag, and every other value sets it.
     */
    public void setSyncManageInt(int syncManage) {
        if (syncManage == 0) {
            this.syncManage = false;
        } else {
            this.syncManage = true;
        }
    }

    public boolean isSyncInteract() {
        return syncInteract;
    }

    public int getSyncInteractInt() {
        return syncInteract ? 1 : 0;
    }

    public void setSyncInteractInt(int syncInteract) {
        if (syncInteract == 0) {
            this.syncInteract = false;
        } else {
            this.syncInteract = true;
        }
    }

    public boolean isOnlyWiFi() {
        return onlyWiFi;
    }

    public int getOnlyWiFiInt() {
        return onlyWiFi ? 1 : 0;
    }

    public void setOnlyWiFiInt(int onlyWiFi) {
        if (onlyWiFi == 0) {
            this.onlyWiFi = false;
        } else {
            this.onlyWiFi = true;
        }
    }

    public boolean isActive() {
        return active;
    }

    public int getActiveInt() {
        return active ? 1 : 0;
    }

    public void setActiveInt(int active) {
        if (active == 0) {
            this.active = false;
        } else {
            this.active = true;
        }
    }

    /**
     * Returns the stored list itself, so edits by the caller change this schedule; it is null
     * until Gson, the setter or a parcel supplies a list.
     */
    public ArrayList<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(ArrayList<String> userIds) {
        this.userIds = userIds;
    }

    /**
     * Leaves every flag false, time and id 0, and userIds null until Gson or the setters fill
     * them.
     */
    public SyncSchedule() {
    }
}
