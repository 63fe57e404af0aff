package com.utils.iab;

/**
 * Stand-in for the billing library's Purchase: one bought item. Only the member the app calls.
 */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
