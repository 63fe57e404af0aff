/*
 * Close button for TokenHelpFragment; it only dismisses the dialog and notifies no callback.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

class TokenHelpCloseListener implements View.OnClickListener {
    TokenHelpCloseListener(TokenHelpFragment f){
        this.f = f;
    }
    TokenHelpFragment f;
    @Override
    public void onClick(View v) {
        f.dismiss();
    }
}
