/*
 * Static helpers used across the app for unit conversion, app and device information, launching
 * email and Play Store screens, building toasts, and formatting numbers, elapsed times and raw
 * resource text. Every method is independent and holds no state. Several of them catch exceptions
 * and fall back to a default instead of failing.
 */
package com.calsalin.trackgram.helpers;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.calsalin.trackgram.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class Utils {

    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5. If the metrics lookup
     * throws, the dp value is returned unchanged.
     */
    public static int dpToPx(Context context, int dp) {

        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            dp = (int) (dp * scale + 0.5f);
        } catch (Exception e) {
        }
        return dp;
    }

    /**
     * Unlike dpToPx, this truncates the converted value. It falls back to the raw dp value when
     * the metrics are null or the lookup throws.
     */
    public static int dpToPxFloat(Context context, float dp) {

        int px = 0;
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            if (metrics != null)
                px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
            else px = (int) dp;
        } catch (Exception e) {
            px = (int) dp;
        }

        return px;
    }

    /**
     * Returns null for a null context or when the package lookup fails.
     */
    public static String getAppVersion(Context context) {

        String appVer = null;
        if (context != null) {
            try {
                PackageInfo manager = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVer = manager.versionName;
            } catch (Exception e) {
            }
        }
        return appVer;
    }

    public static void sendEmail(Context context, String email, String subject, String body, Uri uri) {

        try {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("message/rfc822");
            send.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            send.putExtra(Intent.EXTRA_SUBJECT, subject);
            send.putExtra(Intent.EXTRA_TEXT, body);
            // The type set here replaces the earlier message/rfc822 type: image/jpeg when an
            // attachment is given, plain/text otherwise.
            if (uri != null) {
                send.putExtra(Intent.EXTRA_STREAM, uri);
                send.setType("image/jpeg");
            }
            else send.setType("plain/text");
            // The chooser lets the user pick the mail app. A failure, such as no matching
            // activity, is silently swallowed.
            context.startActivity(Intent.createChooser(send, "Send mail..."));
        } catch (Exception e) {
        }
    }

    public static String getExceptionDetails(Exception ex) {

        String message = "";
        StackTraceElement[] stackTrace = ex.getStackTrace();
        int line = stackTrace[0].getLineNumber();
        message = ex.toString();
        if (stackTrace[0].getFileName() != null)
            message = message + " in file " + stackTrace[0].getFileName();
        if (stackTrace[0].getMethodName() != null)
            message = message + ", method " + stackTrace[0].getMethodName() + " on line " + Integer.toString(line);
        return message;
    }

    /**
     * The toast is only built here; the caller must call show().
     */
    public static Toast makeCenteredToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        return toast;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    // Only the largest non-zero unit of the elapsed time is shown
    public static String formatElapsedTime(Context context, long startTime) {

        // Components are taken from the same elapsed value. For example, 90,061,000 ms gives days
        // 1, hours 1, minutes 1 and seconds 1.
        long elapsed = System.currentTimeMillis() - startTime;
        long seconds = elapsed / 1000 % 60;
        long minutes = (elapsed / (60 * 1000)) % 60;
        long hours = (elapsed / (60 * 60 * 1000)) % 24;
        long days = elapsed / (24 * 60 * 60 * 1000);
        String interval = "";

        // Only the first non-zero unit from days down is used, so the example above yields " 1
        // day", with a leading space.
        if (days > 0)
            interval = " " + days + " " + context.getResources().getQuantityString(R.plurals.days, (int) days, (int) days);
        else if (hours > 0) {
            if (interval.length() > 1)
                interval = " " + context.getResources().getString(R.string.and);
            interval = interval + " " + hours + " " + context.getResources().getQuantityString(R.plurals.hours, (int) hours, (int) hours);
        } else if (minutes > 0) {
            if (interval.length() > 1)
                interval = " " + context.getResources().getString(R.string.and);
            interval = interval + " " + minutes + " " + context.getResources().getQuantityString(R.plurals.minutes, (int) minutes, (int) minutes);
        } else if (seconds > 0) {
            if (interval.length() > 1)
                interval = " " + context.getResources().getString(R.string.and);
            interval = interval + " " + seconds + " " + context.getResources().getQuantityString(R.plurals.seconds, (int) seconds, (int) seconds);
        }

        // Zero or negative elapsed time, such as a start in the future, leaves every unit at or
        // below zero, so the result is "0" plus the plural for zero seconds.
        if (interval.equalsIgnoreCase(""))
            interval = "0 " + context.getResources().getQuantityString(R.plurals.seconds, 0, 0);

        return interval;
    }

    /**
     * Grouping uses a comma regardless of locale, so 1234567 becomes "1,234,567".
     */
    public static String formatNumber(int no) {

        DecimalFormat df = new DecimalFormat();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        df.setDecimalFormatSymbols(symbols);
        String inWords = df.format(no);

        return inWords;
    }

    public static void openOwnPlayStoreListing(Context context) {

        // The market: scheme opens the Play Store app. When no app handles it, a toast is shown
        // instead.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent browse = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(browse);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Couldn't launch Google Play", Toast.LENGTH_LONG).show();
        }
    }

    public static void openPlayStoreListing(Context context, String appUri) {

        Uri uri = Uri.parse("market://details?id=" + appUri);
        Intent browse = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(browse);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Couldn't launch Google Play", Toast.LENGTH_LONG).show();
        }
    }

    public static void openDeveloperPage(Context context) {

        // This searches the store for the publisher's listing page. As in the methods above, a
        // toast is shown if nothing handles the intent.
        Uri uri = Uri.parse("market://search?q=pub:Sample Publisher");
        Intent browse = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(browse);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Couldn't launch Google Play", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("NewApi")
    public static int getScreenWidth(Context context) {

        int screenWidth;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Above API 12, getSize is used; older devices fall back to the deprecated getWidth.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        }
        else screenWidth = display.getWidth();
        return screenWidth;
    }

    public static String readRawResource(Context context, int resource) {

        // The reader uses the platform default charset.
        InputStream inputStream = context.getResources().openRawResource(resource);
        InputStreamReader in = new InputStreamReader(inputStream);
        BufferedReader buffreader = new BufferedReader(in);
        String line = null;
        StringBuilder text = new StringBuilder();
        try {
            // readLine strips line endings, so each line gets '\n' back. The returned text
            // therefore ends with a newline whenever it is non-empty.
            while ((line = buffreader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            // On a read error, null is returned. The finally block still closes the reader.
            return null;
        } finally {
            try {
                buffreader.close();
            } catch (IOException e) {
            }
        }
        return text.toString();
    }
}
