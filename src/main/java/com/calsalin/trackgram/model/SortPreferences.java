/*
 * Holds a sort type, a sort order and a list of enabled item ints. It is serialized by Gson and
 * passed as a Parcelable with the two ints first and the list last.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SortPreferences implements Parcelable {
    @SerializedName("enabledItems")
    private ArrayList<Integer> enabledItems;
    @SerializedName("sortType")
    private int sortType;
    @SerializedName("sortOrder")
    private int sortOrder;

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Default constructor
     */
    public SortPreferences() {
    }

    public ArrayList<Integer> getEnabledItems() {
        return enabledItems;
    }

    public void setEnabledItems(ArrayList<Integer> enabledItems) {
        this.enabledItems = enabledItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sortType);
        dest.writeInt(this.sortOrder);
        // writeList stores each Integer along with its type, and readList in the constructor needs
        // the Integer class loader to rebuild those values.
        dest.writeList(this.enabledItems);
    }

    protected SortPreferences(Parcel in) {
        this.sortType = in.readInt();
        this.sortOrder = in.readInt();
        // readList appends into the list it is given, so a new list is created first. After
        // unparcelling, enabledItems is therefore never null, unlike after the default
        // constructor.
        this.enabledItems = new ArrayList<Integer>();
        in.readList(this.enabledItems, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<SortPreferences> CREATOR = new SortPreferencesCreator();

    @Override
    public String toString() {
        return "Sort{" +
                "enabledItems=" + enabledItems +
                ", sortType=" + sortType +
                ", sortOrder=" + sortOrder +
                '}';
    }
}
