/*
 * Static getters and setters over SharedPreferences, opened in private mode on every call. Values
 * live in two separate files: "Prefences" holds version, posts, posts_no, analytics, notification,
 * both checkbox strings, last_check and app_pref, while "preferences" holds block, likers, agree,
 * inactive, inactive_followers and the three shown flags. Each getter reads only the file its
 * setter writes, so moving a key means changing both. Each setter calls commit, which writes
 * before returning and so blocks the calling thread. Missing keys fall back to the default each
 * getter passes.
 */
package com.calsalin.trackgram.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.calsalin.trackgram.model.AppSettings;

public class Prefs {

    public static void setVersion(Context context, String version) {
        SharedPreferences settings = context.getSharedPreferences("Prefences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("version", version);
        editor.commit();
    }

    /**
     * An empty string means no version has been stored yet.
     */
    public static String getVersion(Context context) {
        SharedPreferences settings = context.getSharedPreferences("Prefences",
                Context.MODE_PRIVATE);
        return settings.getString("version", "");
    }

    public static void setPostsCount(Context context, int posts) {
        SharedPreferences settings = context.getSharedPreferences("Prefences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("posts", posts);
        editor.commit();
    }

    /**
     * Defaults to 100 when unset. It is stored under posts, a key separate from posts_no, though
     * both share a file and a default.
     */
    public static int getPostsCount(Context context) {
        SharedPreferences settings = context.getSharedPreferences("Prefences",
                Context.MODE_PRIVATE);
        return settings.getInt("posts", 100);
    }

    public static void setAnalyticsEnabled(Context context, boolean enabled) {
        SharedPreferences settings = context.getSharedPreferences("Prefences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("analytics", enabled);
        editor.commit();
    }

    /**
     * Analytics counts as enabled until it is set to false.
     */
    public static boolean isAnalyticsEnabled(Context context) {
        SharedPreferences settings = context.getSharedPreferences("Prefences",
                Context.MODE_PRIVATE);
        boolean enabled = settings.getBoolean("analytics", true);
        return enabled;
    }

    public static void setBlockEnabled(Context context, boolean enabled) {
        SharedPreferences settings = context.getSharedPreferences(
                "preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("block", enabled);
        editor.commit();
    }

    /**
     * block defaults to false, unlike likers, inactive and inactive_followers, which default to
     * true.
     */
    public static boolean isBlockEnabled(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "preferences", Context.MODE_PRIVATE);
        boolean enabled = settings.getBoolean("block", false);
        return enabled;
    }

    public static void setLikersEnabled(Context context, boolean enabled) {
        SharedPreferences settings = context.getSharedPreferences(
                "preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("likers", enabled);
        editor.commit();
    }

    /**
     * Defaults to true when nothing is stored in the preferences file.
     */
    public static boolean isLikersEnabled(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "preferences", Context.MODE_PRIVATE);
        boolean enabled = settings.getBoolean("likers", true);
        return enabled;
    }

    public static void setPostsNo(Context context, int posts) {
        SharedPreferences settings = context.getSharedPreferences("Prefences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("posts_no", posts);
        editor.commit();
    }

    /**
     * posts_no defaults to 100 when unset and is independent of the posts key.
     */
    public static int getPostsNo(Context context) {
        SharedPreferences settings = context.getSharedPreferences("Prefences",
                Context.MODE_PRIVATE);
        return settings.getInt("posts_no", 100);
    }

    public static void setAgreed(Context context, boolean enabled) {
        SharedPreferences settings = context.getSharedPreferences(
                "preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("agree", enabled);
        editor.commit();
    }

    /**
     * Stays false until setAgreed(true) has been committed to the preferences file.
     */
    public static boolean isAgreed(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "preferences", Context.MODE_PRIVATE);
        boolean enabled = settings.getBoolean("agree", false);
        return enabled;
    }

    public static void setInactiveEnabled(Context context, boolean enabled) {
        SharedPreferences settings = context.getSharedPreferences(
                "preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("inactive", enabled);
        editor.commit();
    }

    /**
     * Defaults to true when unset.
     */
    public static boolean isInactiveEnabled(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "preferences", Context.MODE_PRIVATE);
        boolean enabled = settings.getBoolean("inactive", true);
        return enabled;
    }

    public static void setNotification(Context context, int num) {
        SharedPreferences settings = context.getSharedPreferences("Prefences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("notification", num);
        editor.commit();
    }

    /**
     * Returns -1 when nothing is stored, so an unset value can be told apart from a stored 0.
     */
    public static int getNotification(Context context) {
        SharedPreferences settings = context.getSharedPreferences("Prefences",
                Context.MODE_PRIVATE);
        return settings.getInt("notification", -1);
    }

    public static void setInactiveFollowersEnabled(Context context,
            boolean enabled) {
        SharedPreferences settings = context.getSharedPreferences(
                "preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("inactive_followers", enabled);
        editor.commit();
    }

    /**
     * Defaults to true when unset, separately from the inactive key.
     */
    public static boolean isInactiveFollowersEnabled(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "preferences", Context.MODE_PRIVATE);
        boolean enabled = settings.getBoolean("inactive_followers", true);
        return enabled;
    }

    public static void setFollowShown(Context context, boolean shown) {
        SharedPreferences settings = context.getSharedPreferences(
                "preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("follow_shown", shown);
        editor.commit();
    }

    /**
     * Defaults to false; each of the three shown flags is stored and read independently.
     */
    public static boolean isFollowShown(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "preferences", Context.MODE_PRIVATE);
        boolean shown = settings.getBoolean("follow_shown", false);
        return shown;
    }

    public static void setNewFollowersShown(Context context, boolean shown) {
        SharedPreferences settings = context.getSharedPreferences(
                "preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("new_followers_shown", shown);
        editor.commit();
    }

    /**
     * Defaults to false until setNewFollowersShown stores a value.
     */
    public static boolean isNewFollowersShown(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "preferences", Context.MODE_PRIVATE);
        boolean shown = settings.getBoolean("new_followers_shown", false);
        return shown;
    }

    public static void setMonitoringShown(Context context, boolean shown) {
        SharedPreferences settings = context.getSharedPreferences(
                "preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("monitoring_shown", shown);
        editor.commit();
    }

    /**
     * Defaults to false until setMonitoringShown stores a value.
     */
    public static boolean isMonitoringShown(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "preferences", Context.MODE_PRIVATE);
        boolean shown = settings.getBoolean("monitoring_shown", false);
        return shown;
    }

    public static void setCheckboxesManage(Context context, String value) {
        SharedPreferences settings = context.getSharedPreferences("Prefences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("checkboxes_manage", value);
        editor.commit();
    }

    /**
     * Returns null rather than an empty string when nothing is stored, so callers must handle
     * null.
     */
    public static String getCheckboxesManage(Context context) {
        SharedPreferences settings = context.getSharedPreferences("Prefences",
                Context.MODE_PRIVATE);
        return settings.getString("checkboxes_manage", null);
    }

    public static void setCheckboxesInteract(Context context, String value) {
        SharedPreferences settings = context.getSharedPreferences("Prefences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("checkboxes_interact", value);
        editor.commit();
    }

    /**
     * Returns null when unset, like getCheckboxesManage.
     */
    public static String getCheckboxesInteract(Context context) {
        SharedPreferences settings = context.getSharedPreferences("Prefences",
                Context.MODE_PRIVATE);
        return settings.getString("checkboxes_interact", null);
    }

    public static void setLastCheck(Context context, long time) {
        SharedPreferences settings = context.getSharedPreferences("Prefences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("last_check", time);
        editor.commit();
    }

    /**
     * Returns 0 when never set; the value is whatever long setLastCheck stored, with no unit
     * conversion here.
     */
    public static long getLastCheck(Context context) {
        SharedPreferences settings = context.getSharedPreferences("Prefences",
                Context.MODE_PRIVATE);
        return settings.getLong("last_check", 0);
    }

    /**
     * Serialises the whole object to JSON with Gson under app_pref, replacing any earlier value.
     */
    public static void setAppSettings(Context context, AppSettings appSettings) {
        SharedPreferences settings = context.getSharedPreferences("Prefences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        String appPref = new Gson().toJson(appSettings);
        editor.putString("app_pref", appPref);
        editor.commit();
    }

    /**
     * With no stored JSON it returns a new AppSettings that is not saved, so each call in that
     * state gets a fresh instance, and changes persist only through setAppSettings.
     */
    public static AppSettings getAppSettings(Context context) {
        SharedPreferences settings = context.getSharedPreferences("Prefences",
                Context.MODE_PRIVATE);
        String appPref = settings.getString("app_pref", null);
        if (appPref != null) {
            AppSettings appSettings = new Gson().fromJson(appPref,
                    AppSettings.class);
            return appSettings;
        }
        return new AppSettings();
    }
}
