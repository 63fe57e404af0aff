/*
 * Shortens integer counts into k, M and B strings and opens Instagram links or profiles in the
 * installed Instagram app, showing a centered no_instagram toast when that fails. The two
 * formatters differ only in the threshold below which the plain number is kept, and both truncate
 * rather than round.
 */
package com.calsalin.trackgram.browser;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.Utils;

import java.math.BigDecimal;

/**
 * This will format count 20,412 into 20.4k
 */
public class InstagramUtils {

    public static String formatCount(int count) {
        // Counts under 10000, including zero and negatives, stay plain digits, so 9999 stays
        // "9999".
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count >= 1000000000) {
            // ROUND_DOWN truncates toward zero and scale 2 keeps trailing zeros: 1000000000 gives
            // "1.00B" and Integer.MAX_VALUE 2147483647 gives "2.14B".
            return BigDecimal.valueOf(count).movePointLeft(9).setScale(2, BigDecimal.ROUND_DOWN).toString() + "B";
        } else if (count >= 1000000) {
            // 1234567 moves to 1.234567 and truncates to "1.2M"; 1999999 gives "1.9M", not "2.0M".
            return BigDecimal.valueOf(count).movePointLeft(6).setScale(1, BigDecimal.ROUND_DOWN).toString() + "M";
        } else if (count >= 10000) {
            return BigDecimal.valueOf(count).movePointLeft(3).setScale(1, BigDecimal.ROUND_DOWN).toString() + "k";
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * Formats > 100.000 numbers
     */
    public static String formatCountAbove100k(int count) {
        // Values up to 99999 stay plain, so "k" first appears at 100000: 123456 gives "123.4k" and
        // 999999 gives "999.9k".
        if (count < 100000) {
            return String.valueOf(count);
        } else if (count >= 1000000000) {
            return BigDecimal.valueOf(count).movePointLeft(9).setScale(2, BigDecimal.ROUND_DOWN).toString() + "B";
        } else if (count >= 1000000) {
            return BigDecimal.valueOf(count).movePointLeft(6).setScale(1, BigDecimal.ROUND_DOWN).toString() + "M";
        } else if (count >= 100000) {
            return BigDecimal.valueOf(count).movePointLeft(3).setScale(1, BigDecimal.ROUND_DOWN).toString() + "k";
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * Opens the given link in the Instagram app
     */
    public static void openInInstagram(Context context, String permalink) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed; that,
            // and any failure from startActivity, lands in the catch and shows the toast.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo("com.instagram.android", 0);
            if (pinfo != null) {
                // The explicit component sends the link straight to that activity in the Instagram
                // app instead of letting the system pick a handler.
                intent.setComponent(new ComponentName("com.instagram.android", "com.instagram.android.activity.UrlHandlerActivity"));
                intent.setData(Uri.parse(permalink));
                intent.setPackage("com.instagram.android");
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Utils.makeCenteredToast(context, context.getString(R.string.no_instagram)).show();
        }
    }

    /**
     * Open a user's profile in Instagram
     */
    public static void openInstagramProfile(Context context, String permalink) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo("com.instagram.android", 0);
            if (pinfo != null) {
                if (permalink.endsWith("/")) {
                    permalink = permalink.substring(0, permalink.length() - 1);
                }
                int indexOfSlash = permalink.lastIndexOf("/");
                String username = permalink.substring(indexOfSlash + 1);
                intent.setData(Uri.parse("http://instagram.com/_u/" + username));
                intent.setPackage("com.instagram.android");
                context.startActivity(intent);
            } else {
                Utils.makeCenteredToast(context, context.getString(R.string.no_instagram)).show();
            }
        } catch (Exception e) {
            Utils.makeCenteredToast(context, context.getString(R.string.no_instagram)).show();
        }
    }
}
