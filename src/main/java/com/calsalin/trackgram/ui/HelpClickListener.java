package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

/**
 * Handles the help button: calls dismissAllowingStateLoss() on the dialog, then sends operation 93 to the host.
 */
class HelpClickListener implements View.OnClickListener {
    final PurchaseDialog dialog;

    HelpClickListener(PurchaseDialog purchaseDialog) {
        dialog = purchaseDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAllowingStateLoss();

        Bundle b = new Bundle();
        b.putInt("operationAction", 93);
        dialog.callback.onOperation(dialog.getTag(), b);
    }
}
