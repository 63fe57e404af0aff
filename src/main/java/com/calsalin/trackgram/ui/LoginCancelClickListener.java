/*
 * Closes the login dialog, then sends action 13 to its callback with the isFromMultiLogin flag
 * that newInstance stored passed as item.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class LoginCancelClickListener implements View.OnClickListener {
    final InstagramLoginFragment fragment;

    LoginCancelClickListener(InstagramLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.dismiss();
        Bundle args = new Bundle();
        args.putInt("operationAction", 13);
        args.putBoolean("item", fragment.getArguments().getBoolean("isFromMultiLogin"));
        fragment.callback.onOperation(fragment.getTag(), args);
    }
}
