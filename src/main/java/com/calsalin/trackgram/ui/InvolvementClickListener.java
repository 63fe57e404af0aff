/*
 * Click handler that sends operation code 100, under the "operationAction" key, with the
 * fragment's tag to the fragment's listener.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class InvolvementClickListener implements View.OnClickListener {
    final InteractionFragment fragment;
    InvolvementClickListener(InteractionFragment interactionFragment) {
        fragment = interactionFragment;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("operationAction", 100);
        fragment.listener.onOperation(fragment.tag, bundle);
    }
}
