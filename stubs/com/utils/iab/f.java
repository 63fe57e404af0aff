package com.utils.iab;

/**
 * Stand-in for the billing library's setup callback (OnIabSetupFinishedListener) under the
 * obfuscated name the ui code implements ("f"). The readable names are {@link SetupListener} and
 * {@link OnSetupFinishedListener}.
 */
public interface f {
    /** Billing setup finished with this result. */
    void a(h result);
}
