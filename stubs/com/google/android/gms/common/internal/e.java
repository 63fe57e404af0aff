package com.google.android.gms.common.internal;

/**
 * Stand-in for the Google Play services internal "e" that the first commit's obfuscated
 * com.google.firebase.a.a calls to check its delegate: a not-null check.
 */
public final class e {

    private e() {
    }

    /** Returns the reference, or throws NullPointerException when it is null. */
    public static <T> T a(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }
}
