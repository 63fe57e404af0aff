/*
 * Carries a number and a value string, plus type, topic and three dialog strings, and declares
 * static string keys alongside the data. Only number and value have a constructor and getters. The
 * other strings can be set only by JSON parsing or by reading a Parcel.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Notification implements Parcelable {
    public static String notifKey = "notif";
    public static String typeKey = "type";
    public static String newsType = "NEWS";
    public static String messageType = "MESSAGE";
    public static String dialogTitleKey = "dialog_title";
    public static String dialogMessageKey = "dialog_message";
    public static String buttonTextKey = "button_text";
    @SerializedName("value")
    private String value;
    @SerializedName("number")
    private int number;
    @SerializedName("type")
    private String type;
    @SerializedName("topic")
    private String topic;
    @SerializedName("dialogTitle")
    private String dialogTitle;
    @SerializedName("dialogMessage")
    private String dialogMessage;
    @SerializedName("buttonText")
    private String buttonText;

    /**
     * Leaves type, topic and the three dialog strings null. Parcel writeString and readString
     * carry nulls, so an instance built this way still survives a round trip.
     */
    public Notification(int number, String value) {
        this.number = number;
        this.value = value;
    }

    public int getNumber() {
        return number;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Formats as two spaces, an arrow, the number, a space and the value, so 3 and hello give
        // "  →3 hello".
        return "  →" + number + " " + value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads these five strings, then value, then number, in exactly
        // this order.
        dest.writeString(this.type);
        dest.writeString(this.topic);
        dest.writeString(this.dialogTitle);
        dest.writeString(this.dialogMessage);
        dest.writeString(this.buttonText);
        dest.writeString(this.value);
        dest.writeInt(this.number);
    }

    protected Notification(Parcel in) {
        this.type = in.readString();
        this.topic = in.readString();
        this.dialogTitle = in.readString();
        this.dialogMessage = in.readString();
        this.buttonText = in.readString();
        this.value = in.readString();
        this.number = in.readInt();
    }

    public static final Creator<Notification> CREATOR = new NotificationCreator();
}
