package com.utils.iab;

import android.content.Context;

/**
 * Stand-in for the billing library's IabStore, called once on an upgrade from an old version to
 * refresh the stored purchases. The stand-in store keeps nothing of its own (the app keeps its
 * purchase list in its database), so there is nothing to refresh.
 */
public class IabStore {

    /** listener: would hear the refreshed inventory; the app passes none. */
    public static void refresh(Context context, g listener) {
    }
}
