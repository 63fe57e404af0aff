package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdListener (the SDK needs Google Play services and the
 * maker's ad account, which cannot be had here). The callbacks are the ones the app overrides,
 * under the names it uses. No ad ever loads here, so only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    /** A callback of a loaded ad; never called here. */
    public void a() {
    }

    /** A callback of a loaded ad; never called here. */
    public void c() {
    }
}
