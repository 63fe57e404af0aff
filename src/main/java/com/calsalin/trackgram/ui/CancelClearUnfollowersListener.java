/*
 * Negative-button callback of the clear-unfollowers dialog. It ignores the result bundle and never
 * uses its parent reference.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;

class CancelClearUnfollowersListener implements BundleCallback {
    final ClearDialogClickListener parent;

    CancelClearUnfollowersListener(ClearDialogClickListener listener) {
        this.parent = listener;
    }

    public void onResult(Bundle bundle) {
        // Cancelling leaves the list unchanged.
    }
}
