package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK type ManageListFragment keeps under the obfuscated name
 * "l" and releases with b(). No ad ever loads here, so there is nothing to release.
 */
public class l {

    /** Releases the ad. */
    public void b() {
    }
}
