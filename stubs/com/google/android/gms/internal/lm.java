package com.google.android.gms.internal;

/**
 * Stand-in for the Google Play services internal value type "lm" that the first commit's
 * obfuscated interface com.google.android.gms.internal.ll stores by key. It needs no members.
 */
public class lm {
}
