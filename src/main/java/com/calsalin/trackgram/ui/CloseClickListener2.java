/*
 * PurchaseDialog attaches this to its close button, and it holds the dialog that it closes.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

/**
 * Close button: calls dismissAllowingStateLoss() on the dialog.
 */
class CloseClickListener2 implements View.OnClickListener {
    final PurchaseDialog dialog;

    CloseClickListener2(PurchaseDialog purchaseDialog) {
        dialog = purchaseDialog;
    }

    @Override
    public void onClick(View v) {
        // Unlike dismiss(), this call does not throw once the host activity has saved its state.
        dialog.dismissAllowingStateLoss();
    }
}
