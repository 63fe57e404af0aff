/*
 * Sends action 93 to the login dialog's callback under its tag; unlike cancel, this leaves the
 * dialog open.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class LoginHelpClickListener implements View.OnClickListener {
    final InstagramLoginFragment fragment;

    LoginHelpClickListener(InstagramLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        Bundle args = new Bundle();
        args.putInt("operationAction", 93);
        fragment.callback.onOperation(fragment.getTag(), args);
    }
}
