package com.utils.iab;

/**
 * Stand-in for the billing library's SkuDetails under the obfuscated name the ui code calls
 * ("m"): the store's details of one item. Only the member the app calls. The stand-in store has no
 * items, so none is ever built by the app's run.
 */
public class m {
    private final String price;

    public m(String price) {
        this.price = price;
    }

    /** The item's price as the store formats it. */
    public String b() {
        return price;
    }
}
