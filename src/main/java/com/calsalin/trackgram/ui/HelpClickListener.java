package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

/**
 * Handles the help button: calls b() on the dialog, then sends operation 93 to the host.
 */
class HelpClickListener implements View.OnClickListener {
    final PurchaseDialog dialog;

    HelpClickListener(PurchaseDialog purchaseDialog) {
        dialog = purchaseDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.b();

        Bundle b = new Bundle();
        b.putInt("operationAction", 93);
        dialog.callback.onOperation(dialog.j(), b);
    }
}
