/*
 * Back-button handler for ThankYouFragment; it sends operation action 8 to the fragment's
 * listener, keyed by the fragment's tag.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class BackClickListener6 implements View.OnClickListener {
    BackClickListener6(ThankYouFragment f){
        this.f = f;
    }
    ThankYouFragment f;
    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putInt("operationAction", 8);
        f.listener.onOperation(f.getTag(), args);
    }
}
