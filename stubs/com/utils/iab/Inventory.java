package com.utils.iab;

import java.util.List;

/**
 * Stand-in for the billing library's Inventory: the items the user owns. Only the members the app
 * calls. The obfuscated name the ui code uses for the same type is {@link i}, a subclass.
 */
public class Inventory {
    private final List<String> ownedSkus;

    public Inventory(List<String> ownedSkus) {
        this.ownedSkus = ownedSkus;
    }

    public List<String> getOwnedSkus() {
        return ownedSkus;
    }
}
