/*
 * Intercepts key events on the account dialog so that Back closes it only while at least one
 * listed account is active; otherwise a toast explains why it stays open. Before dismissing, a
 * close reports action code 195 to the fragment's callback.
 */
package com.calsalin.trackgram.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.ToastHelper;
import com.calsalin.trackgram.model.InstaUser;

class AccountKeyListener implements DialogInterface.OnKeyListener {
    final MultiAccountFragment fragment;

    AccountKeyListener(MultiAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;

        // Only the down event of Back is acted on; a down event for any other key stays unhandled
        // and passes on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The dialog may only be closed while an account is active
                boolean hasActive = false;

                // A missing adapter or list leaves hasActive false, so Back is blocked.
                if (fragment.adapter != null && fragment.adapter.getAccounts() != null) {
                    for (InstaUser user : fragment.adapter.getAccounts()) {
                        if (user.getIsActive() == 1) {
                            hasActive = true;
                            break;
                        }
                    }
                }

                if (hasActive) {
                    Bundle data = new Bundle();
                    data.putInt("operationAction", 195);

                    fragment.callback.onOperation(fragment.getTag(), data);

                    fragment.dismiss();

                    handled = true;
                } else {
                    // Back is still consumed here, and that is what keeps the dialog open.
                    ToastHelper.showToast(fragment.getActivity(), Toast.LENGTH_SHORT, R.string.active_account_message);

                    handled = true;
                }
            }
        } else {
            // Every event that is not a down event is consumed, including Back's up event, so the
            // dialog's own Back handling never runs and this method alone decides whether the
            // dialog closes.
            handled = true;
        }

        return handled;
    }
}
