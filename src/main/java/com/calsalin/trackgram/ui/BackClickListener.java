/*
 * Handles the back button by passing action code 8, with the fragment's tag, to the fragment's
 * listener through onOperation; nothing is popped or dismissed here.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class BackClickListener implements View.OnClickListener {

    final InteractStatsFragment fragment;

    BackClickListener(InteractStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Bundle stepBundle = new Bundle();
        stepBundle.putInt("operationAction", 8);
        fragment.listener.onOperation(fragment.getTag(), stepBundle);
    }
}
