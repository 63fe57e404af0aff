package com.utils.iab;

/**
 * Stand-in for the billing library's inventory callback (QueryInventoryFinishedListener) under the
 * obfuscated name the ui code implements ("g"). The readable name is
 * {@link OnInventoryQueriedListener}.
 */
public interface g {
    /** The inventory query finished with this result and inventory. */
    void a(h result, i inventory);
}
