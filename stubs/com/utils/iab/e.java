package com.utils.iab;

/**
 * Stand-in for the billing library's purchase callback (OnIabPurchaseFinishedListener) under the
 * obfuscated name InAppBillingActivity declares ("e"). The readable name is
 * {@link OnPurchaseFinishedListener}.
 */
public interface e {
    /** The purchase flow finished with this result; purchase is null when nothing was bought. */
    void a(h result, Purchase purchase);
}
