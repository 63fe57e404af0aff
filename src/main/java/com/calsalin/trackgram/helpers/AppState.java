/*
 * Keeps process-wide app state in static fields: the current user's settings, the selected tab and
 * hashtag, cached hashtag and account lists, and plan flags. In the has* plan queries, premium
 * grants every feature, while trial, promo and adFree each unlock a single one. The values last
 * only as long as the process.
 */
package com.calsalin.trackgram.helpers;

import com.calsalin.trackgram.model.AppSettings;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.MediaItem;

import java.util.ArrayList;

public class AppState {

    private static AppSettings currentUser;

    private static boolean loaded;
    private static boolean ready;
    private static boolean premium;
    private static boolean trial;
    private static boolean promo;
    private static boolean adFree;
    private static boolean offline;

    private static int tabIndex;

    private static InstaUser selectedHashtag;

    private static ArrayList<InstaUser> hashtags;
    private static ArrayList<MediaItem> accounts;

    public static void setOffline(boolean out){
        offline = out;
    }

    /**
     * Creates an empty list on the first call and keeps it, so callers can add to the returned
     * list directly. After setAccounts(null), the next call creates a fresh list.
     */
    public static ArrayList<MediaItem> getAccounts() {
        if (accounts == null) {
            accounts = new ArrayList<>();
        }

        return accounts;
    }

    /**
     * Unlike getAccounts, this never creates the list. It returns false when the list is null or
     * empty.
     */
    public static boolean hasAccounts() {
        return (accounts != null && accounts.size() > 0);
    }

    public static void setAccounts(ArrayList<MediaItem> accts) {
        accounts = accts;
    }

    /**
     * Uses the same lazy creation as getAccounts, applied to the hashtag list.
     */
    public static ArrayList<InstaUser> getHashtags() {
        if (hashtags == null) {
            hashtags = new ArrayList<>();
        }

        return hashtags;
    }

    public static boolean hasHashtags() {
        return (hashtags != null && hashtags.size() > 0);
    }

    public static void setHashtags(ArrayList<InstaUser> tags) {
        hashtags = tags;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void setLoaded(boolean loading) {
        loaded = loading;
    }

    public static int getTabIndex() {
        return tabIndex;
    }

    public static void setTabIndex(int idx) {
        tabIndex = idx;
    }

    public static boolean isPremium() {
        return premium;
    }

    public static void setPremium(boolean pro) {
        premium = pro;
    }

    public static InstaUser getSelectedHashtag() {
        return selectedHashtag;
    }

    public static void setSelectedHashtag(InstaUser tag) {
        selectedHashtag = tag;
    }

    /**
     * Premium always gives fast sync; otherwise the trial flag decides. For example, premium false
     * and trial true gives true.
     */
    public static boolean hasFastSync() {
        if (premium) {
            return true;
        } else {
            return trial;
        }
    }

    public static void setTrial(boolean trialVersion) {
        trial = trialVersion;
    }

    /**
     * Extras follow the promo flag unless premium is set.
     */
    public static boolean hasExtras() {
        if (premium) {
            return true;
        } else {
            return promo;
        }
    }

    public static void setPromo(boolean promoVersion) {
        promo = promoVersion;
    }

    /**
     * adFree only matters when premium is false.
     */
    public static boolean hasAdFree() {
        if (premium) {
            return true;
        } else {
            return adFree;
        }
    }

    /**
     * adFree on its own does not count as a plan here.
     */
    public static boolean hasAnyPlan() {
        return (trial || promo || premium);
    }

    public static void setAdFree(boolean adless) {
        adFree = adless;
    }

    public static void setReady(boolean readyState) {
        ready = readyState;
    }

    public static AppSettings getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(AppSettings user) {
        currentUser = user;
    }
}
