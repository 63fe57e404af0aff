package com.google.android.gms.internal;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Google Play services internal "hf" that the first commit's obfuscated
 * com.google.firebase.a.a (an analytics front) delegates to. Only the members a.java calls; m()
 * gives the object that takes the events, which go nowhere here.
 */
public class hf {
    private static hf instance;
    private com.google.firebase.a.a front;

    private hf() {
    }

    public static synchronized hf a(Context context) {
        if (instance == null) instance = new hf();
        return instance;
    }

    /** The analytics front over this delegate. */
    public synchronized com.google.firebase.a.a n() {
        if (front == null) front = new com.google.firebase.a.a(this);
        return front;
    }

    /** The object that takes the events: this one. */
    public hf m() {
        return this;
    }

    /** Logs an event; there is no analytics service here, so it is dropped. */
    public void a(String name, Bundle params) {
    }

    /** Switches collection; there is no analytics service here. */
    public void a(boolean enabled) {
    }
}
