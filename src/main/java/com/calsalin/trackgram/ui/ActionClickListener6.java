/*
 * Turns a click on the bound view into an operation request with action code 8, sent with the
 * owning UserStatsFragment's tag to that fragment's listener.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class ActionClickListener6 implements View.OnClickListener {
    final UserStatsFragment fragment;

    ActionClickListener6(UserStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putInt("operationAction", 8);
        this.fragment.listener.onOperation(this.fragment.getTag(), args);
    }
}
