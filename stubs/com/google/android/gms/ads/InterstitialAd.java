package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd. No ad ever loads: each load is answered
 * on the main looper with onAdFailedToLoad to the listener set by then, so the screens that load
 * an ad run on without one. Only the members the app calls.
 */
public class InterstitialAd {
    /** The error code handed to onAdFailedToLoad: no ad to show. */
    private static final int ERROR_NO_AD = 3;

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** The ad unit is not used: there is no ad server here. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(ERROR_NO_AD);
            }
        });
    }

    /** isLoaded: never. */
    public boolean a() {
        return false;
    }

    /** Nothing is loaded, so nothing is shown. */
    public void show() {
    }
}
