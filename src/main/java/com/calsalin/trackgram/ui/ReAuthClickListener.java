/*
 * Re-auth button handler for TokenHelpFragment; it always dismisses first, then reports action 125
 * to the callback only if one is set.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class ReAuthClickListener implements View.OnClickListener {
    ReAuthClickListener(TokenHelpFragment f){
        this.f = f;
    }
    TokenHelpFragment f;
    @Override
    public void onClick(View v) {
        f.dismiss();
        if (f.callback != null){
            Bundle args = new Bundle();
            args.putInt("operationAction", 125);
            f.callback.onOperation(f.getTag(), args);
        }
    }
}
