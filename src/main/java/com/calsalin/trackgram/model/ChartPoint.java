/*
 * One chart point, made up of a date string, a total value, two int sub-values and two long
 * sub-values. It is filled by Gson or the constructors and parcelled field by field. Its getters
 * turn the date into shorter labels: day and month, day of month, or hour with AM/PM. They return
 * the raw string when it is null or cannot be parsed.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChartPoint implements Parcelable{
    @SerializedName("date")
    private String date;
    @SerializedName("value")
    private int value;
    @SerializedName("subValue1")
    private int subValue1;
    @SerializedName("subValue2")
    private int subValue2;
    @SerializedName("subValueLong1")
    private long subValueLong1;
    @SerializedName("subValueLong2")
    private long subValueLong2;

    /**
     * Derives the total as the sum of the two sub-values, so 7 and 3 give a value of 10. The int
     * addition wraps around if the parts are very large.
     */
    public ChartPoint(String date, int subValue1, int subValue2) {
        this.date = date;
        this.subValue1 = subValue1;
        this.subValue2 = subValue2;
        this.value = subValue1 + subValue2;
    }

    /**
     * Keeps the given value as is, even when it differs from subValue1 + subValue2.
     */
    public ChartPoint(String date, int value, int subValue1, int subValue2) {
        this.date = date;
        this.subValue1 = subValue1;
        this.subValue2 = subValue2;
        this.value = value;
    }

    /**
     * Leaves both int sub-values and both long sub-values at 0.
     */
    public ChartPoint(String date, int value) {
        this.date = date;
        this.value = value;
    }

    public ChartPoint() {
    }

    public String getDate() {
        return date;
    }

    /**
     * Parses the date as yyyy-MM-dd and reformats it as a two-digit day followed by the
     * abbreviated month name in the default locale.
     */
    public String getDayMonth() {
        if(date!=null){
            try {
                // A new SimpleDateFormat per call avoids shared mutable state, since
                // SimpleDateFormat is not thread-safe. Parsing stops once the pattern is matched,
                // so trailing text after the day is ignored.
                SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
                Date dtParsed = sdfInput.parse(date);
                SimpleDateFormat sdfOutput = new SimpleDateFormat("dd MMM");
                return sdfOutput.format(dtParsed);
            }catch (ParseException e){
                return date;
            }
        }else{
            return date;
        }
    }

    /**
     * Same parse as getDayMonth, but only the two-digit day of month is returned; null or
     * unparseable input comes back unchanged.
     */
    public String getDayOfMonth() {
        if(date!=null){
            try {
                SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
                Date dtParsed = sdfInput.parse(date);
                SimpleDateFormat sdfOutput = new SimpleDateFormat("dd");
                return sdfOutput.format(dtParsed);
            }catch (ParseException e){
                return date;
            }
        }else{
            return date;
        }
    }

    /**
     * Reads date as a 24-hour hour and returns it in 12-hour form with the locale's AM/PM marker.
     * In an English locale "13" gives "1 PM". Because K counts 0 to 11, "0" gives "0 AM" and "12"
     * gives "0 PM".
     */
    public String getHourAmPm() {
        if(date==null){
            return date;
        }
        try {
            SimpleDateFormat sdfInput = new SimpleDateFormat("HH");
            Date dtParsed = sdfInput.parse(date);
            SimpleDateFormat sdfOutput = new SimpleDateFormat("K a");
            return sdfOutput.format(dtParsed);
        }catch (ParseException e){
            return date;
        }
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getValue() {
        return value;
    }

    public int getSubValue1() {
        return subValue1;
    }

    public void setSubValue1(int subValue1) {
        this.subValue1 = subValue1;
    }

    public int getSubValue2() {
        return subValue2;
    }

    public long getSubValueLong1() {
        return subValueLong1;
    }

    public void setSubValueLong1(long subValueLong1) {
        this.subValueLong1 = subValueLong1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all six fields in a fixed order that the Parcel constructor reads back one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeInt(this.value);
        dest.writeInt(this.subValue1);
        dest.writeInt(this.subValue2);
        dest.writeLong(this.subValueLong1);
        dest.writeLong(this.subValueLong2);
    }

    protected ChartPoint(Parcel in) {
        this.date = in.readString();
        this.value = in.readInt();
        this.subValue1 = in.readInt();
        this.subValue2 = in.readInt();
        this.subValueLong1 = in.readLong();
        this.subValueLong2 = in.readLong();
    }

    public static final Creator<ChartPoint> CREATOR = new ChartPointCreator();
}
