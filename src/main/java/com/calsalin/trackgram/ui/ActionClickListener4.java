/*
 * Forwards a button click to the host fragment's listener as an operation request, tagged with the
 * fragment's own tag.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class ActionClickListener4 implements View.OnClickListener {
    final ManageListFragment fragment;

    ActionClickListener4(ManageListFragment manageListFragment) {
        this.fragment = manageListFragment;
    }

    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // The listener reads this key to choose the action, and this click always sends 8.
        bundle.putInt("operationAction", 8);
        this.fragment.listener.onOperation(this.fragment.getTag(), bundle);
    }
}
