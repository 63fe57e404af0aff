/*
 * Pairs a numeric id and a title with a list of Notification operations, and moves all three
 * across a Parcel in the order title, id, operations.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Automation implements Parcelable {
    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("operations")
    private ArrayList<Notification> operations;

    /**
     * The list starts empty here, while the no-argument constructor leaves it null, so
     * getOperations can return null for an instance built that way.
     */
    public Automation(long id, String title) {
        this.id = id;
        this.title = title;
        operations = new ArrayList<Notification>();
    }

    public ArrayList<Notification> getOperations() {
        return operations;
    }

    public String getTitleTag() {
        return "@" + this.title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeLong(this.id);
        dest.writeTypedList(this.operations);
    }

    /**
     * Default constructor
     */
    public Automation() {
    }

    protected Automation(Parcel in) {
        this.title = in.readString();
        this.id = in.readLong();
        this.operations = in.createTypedArrayList(Notification.CREATOR);
    }

    public static final Creator<Automation> CREATOR = new AutomationCreator();

    public long getId() {
        return id;
    }
}
