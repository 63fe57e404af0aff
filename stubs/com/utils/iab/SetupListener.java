package com.utils.iab;

/**
 * Stand-in for the billing library's setup callback under a readable name (ui/PurchaseCheckListener).
 * The same callback as {@link f}.
 */
public interface SetupListener extends f {
    void onSetupFinished(IabResult result);

    @Override
    default void a(h result) {
        onSetupFinished(result);
    }
}
