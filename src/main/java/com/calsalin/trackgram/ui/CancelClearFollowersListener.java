/*
 * Negative-button callback of the clear-new-followers dialog. It ignores the result bundle and
 * never uses its parent reference.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;

class CancelClearFollowersListener implements BundleCallback {
    final ClearDialogClickListener parent;

    CancelClearFollowersListener(ClearDialogClickListener listener) {
        this.parent = listener;
    }

    public void onResult(Bundle bundle) {
        // Cancelling leaves the list unchanged.
    }
}
