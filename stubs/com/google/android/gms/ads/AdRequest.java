package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdRequest: a request that no ad ever answers here.
 * Only the members the app calls.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /** Registers a test device; there are no ads here, so it changes nothing. */
        public Builder b(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
