package com.utils.iab;

import java.util.List;

/**
 * Stand-in for the billing library's Inventory under the obfuscated name the ui code calls ("i").
 */
public class i extends Inventory {

    public i(List<String> ownedSkus) {
        super(ownedSkus);
    }

    /** getOwnedSkus() */
    public List<String> a() {
        return getOwnedSkus();
    }

    /**
     * The store's details (price) of one item. There is no store here, so no item has details and
     * this is always null; the app then keeps its layout's price text.
     */
    public m a(String sku) {
        return null;
    }
}
