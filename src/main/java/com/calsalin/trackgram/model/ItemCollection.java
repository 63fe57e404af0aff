/*
 * Holds a list of DrawerItem objects that Gson fills from the items key and that a Parcel carries
 * as a typed list. hasLikeItem and hasCommentItem scan that list for a selected item of the like
 * or the comment type.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemCollection implements Parcelable {
    public static int TYPE_LIKE = 1;
    public static int TYPE_COMMENT = 2;

    @SerializedName("items")
    private ArrayList<DrawerItem> items;

    /**
     * Returns true at the first item whose type equals TYPE_LIKE and which is selected. A null
     * list, an empty list or a list with no such item gives false.
     */
    public boolean hasLikeItem() {
        if (items != null) {
            for (DrawerItem item : items) {
                if (item.getType() == TYPE_LIKE && item.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the same scan as hasLikeItem but matches TYPE_COMMENT.
     */
    public boolean hasCommentItem() {
        if (items != null) {
            for (DrawerItem item : items) {
                if (item.getType() == TYPE_COMMENT && item.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null items list is written as size -1 and comes back as null through
        // createTypedArrayList.
        dest.writeTypedList(this.items);
    }

    public ItemCollection() {
    }

    protected ItemCollection(Parcel in) {
        this.items = in.createTypedArrayList(DrawerItem.CREATOR);
    }

    public static final Creator<ItemCollection> CREATOR = new ItemCollectionCreator();

    public ArrayList<DrawerItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<DrawerItem> items) {
        this.items = items;
    }
}
