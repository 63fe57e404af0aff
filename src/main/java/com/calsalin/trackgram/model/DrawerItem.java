/*
 * Describes a menu entry in one of two shapes: a type, name and selected flag, or an icon
 * resource, a label resource and an integer operation code. Only the first shape crosses a Parcel.
 * Selected, type and name are written and read back, while iconResId, nameResId and operation come
 * back as 0 after a round trip. createDefaultItems builds a fixed list in the second shape.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.calsalin.trackgram.R;

import java.util.ArrayList;

public class DrawerItem implements Parcelable {
    public static final Parcelable.Creator<DrawerItem> CREATOR = new DrawerItemCreator();
    @SerializedName("iconResId")
    private int iconResId;
    @SerializedName("nameResId")
    private int nameResId;
    @SerializedName("operation")
    private int operation;
    @SerializedName("selected")
    private boolean selected;
    @SerializedName("type")
    private int type;
    @SerializedName("name")
    private String name;

    public DrawerItem(int type, String name, boolean selected) {
        this.type = type;
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Selected goes out as a byte, 1 or 0, and the parcel constructor reads these three fields
        // back in the same order.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeString(this.name);
    }

    /**
     * Default constructor
     */
    public DrawerItem() {
    }

    protected DrawerItem(Parcel in) {
        this.selected = in.readByte() != 0;
        this.type = in.readInt();
        this.name = in.readString();
    }

    /**
     * Fills only the resource and operation fields, so type, name and selected keep their defaults
     * of 0, null and false.
     */
    public DrawerItem(int resId, int nameResId, int operation) {
        this.iconResId = resId;
        this.nameResId = nameResId;
        this.operation = operation;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    /**
     * Returns a new list of twelve entries in fixed order, each with an icon, a label string
     * resource and an operation code. Three entries share ic_help but differ in label and code.
     */
    public static ArrayList<DrawerItem> createDefaultItems(boolean needLogin) {
        ArrayList<DrawerItem> items = new ArrayList<>();
        items.add(new DrawerItem(R.drawable.ic_home, R.string.dashboard, 5));
        items.add(new DrawerItem(R.drawable.ic_market, R.string.more_apps, 1));
        items.add(new DrawerItem(R.drawable.ic_heart, R.string.send_love, 2));

        items.add(new DrawerItem(R.drawable.ic_speechbubble, R.string.send_feedback, 3));

        items.add(new DrawerItem(R.drawable.ic_settings, R.string.settings, 12));

        items.add(new DrawerItem(R.drawable.ic_restore_purchases, R.string.purchases, 0));
        items.add(new DrawerItem(R.drawable.ic_runner, R.string.follow_jefeel, 7));
        items.add(new DrawerItem(R.drawable.ic_postmaker_menu, R.string.postmaker_ad, 9));
        items.add(new DrawerItem(R.drawable.ic_help, R.string.whats_new, 95));
        items.add(new DrawerItem(R.drawable.ic_help, R.string.help, 93));
        items.add(new DrawerItem(R.drawable.ic_help, R.string.terms_and_policy, 137));
        items.add(new DrawerItem(R.drawable.ic_reply, R.string.log_out, 4));
        return items;
    }

    public int getOperation() {
        return operation;
    }
}
