package com.utils.iab;

/**
 * Stand-in for the billing library's inventory callback under the readable name
 * PurchaseQueryListener implements. The same callback as {@link g}.
 */
public interface OnInventoryQueriedListener extends g {
    void onInventoryQueried(IabResult result, Inventory inventory);

    @Override
    default void a(h result, i inventory) {
        onInventoryQueried(result, inventory);
    }
}
