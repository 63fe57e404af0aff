/*
 * Holds app-wide static values: feature flags, a promo video id, ad unit ids, file and directory
 * names, and keys for stored values and extras. None of the fields is final, so any code can
 * change them at runtime, and every later reader sees the new value.
 */
package com.calsalin.trackgram.helpers;

public class AppConstants {

    public static boolean debugMode = false;
    public static boolean proUnlocked = false;
    public static boolean adsDisabled = false;
    
    public static String promoVideoId = "gV6PGT8Mtyc";

    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";

    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static String exportFileName = "exported_vid.mp4";

    public static String userPath = "user";

    public static String appTag = "MyApp";

    public static String followerStatsDir = "FollowerStats";
    public static String cacheDir = "Cache";
    public static String backupDir = "Backup";

    public static String hashtagsKey = "hashtags";
    public static String usersKey = "users";

    public static String userIdKey = "userId";
    public static String userPhotoUrlKey = "userPhotoUrl";
    public static String userBioKey = "userBio";

    public static String actionBarKey = "actionbar";

    public static String hashtagKey = "hashtag";
}
