/*
 * Rebuilds Automation objects from a Parcel through their parcel constructor, and sizes arrays of
 * them for the Parcelable framework.
 */
package com.calsalin.trackgram.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutomationCreator implements Parcelable.Creator<Automation> {
    public Automation createFromParcel(Parcel source) {
        return new Automation(source);
    }

    public Automation[] newArray(int size) {
        return new Automation[size];
    }
}
