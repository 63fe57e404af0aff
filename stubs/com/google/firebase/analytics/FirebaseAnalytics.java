package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for Firebase Analytics (it needs Google Play services and the maker's Firebase project,
 * which cannot be had here). Events go nowhere. Only the members the app calls.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /** There is no analytics service here, so the event is dropped. */
    public void logEvent(String name, Bundle params) {
    }

    /** There is no analytics service here, so there is nothing to switch. */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }

    /** Event parameter names. */
    public static final class Param {
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_NAME = "item_name";
    }

    /** Event names. */
    public static final class Event {
        public static final String VIEW_ITEM = "view_item";
    }
}
