/*
 * Closes the What's New dialog first, then reports operation 95 with the dialog's tag through its
 * callback.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class WhatsNewCloseListener implements View.OnClickListener {

    final WhatsNewDialogFragment fragment;

    WhatsNewCloseListener(WhatsNewDialogFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();

        // report
        Bundle args = new Bundle();
        args.putInt("operationAction", 95);

        fragment.callback.onOperation(fragment.getTag(), args);
    }
}
