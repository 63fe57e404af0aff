package com.google.android.gms.internal;

/**
 * Stand-in for the Google Play services internal annotation "ajr" that marks the first commit's
 * obfuscated com.google.android.gms.ads.mediation.j. It has no members.
 */
public @interface ajr {
}
