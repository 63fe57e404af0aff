/*
 * Close-button handler for TermsUpdatedDialog; it reports action 9 to the dialog's callback and
 * then dismisses the dialog.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    CloseClickListener(TermsUpdatedDialog f){
        this.f = f;
    }
    TermsUpdatedDialog f;
    @Override
    public void onClick(View view) {
        // With no callback set, the click does nothing and the dialog stays open.
        if (f.callback != null){
            Bundle args = new Bundle();
            args.putInt("operationAction", 9);
            f.callback.onOperation(f.getTag(), args);
            f.dismiss();
        }
    }
}
