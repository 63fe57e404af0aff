package com.utils.iab;

/**
 * Stand-in for the billing library's purchase callback under the readable name
 * PurchaseFinishedListener implements. The same callback as {@link e}.
 */
public interface OnPurchaseFinishedListener extends e {
    void onPurchaseFinished(IabResult result, Purchase purchase);

    @Override
    default void a(h result, Purchase purchase) {
        onPurchaseFinished(result, purchase);
    }
}
