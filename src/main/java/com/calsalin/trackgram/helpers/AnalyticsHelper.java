/*
 * Logs a Firebase Analytics view_item event with item category "screen" and the given screen name
 * as item name. Nothing is logged when success is false.
 */
package com.calsalin.trackgram.helpers;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {
    public static void logViewItem(Activity act, boolean success, String screen){
        if(success) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screen);
            FirebaseAnalytics.getInstance(act).logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        }
    }
}
