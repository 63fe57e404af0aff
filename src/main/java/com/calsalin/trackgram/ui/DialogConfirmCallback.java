/*
 * Callback that a dialog's positive button uses to deliver a result bundle.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;

public interface DialogConfirmCallback {
    void onConfirm(Bundle bundle);
}
