package com.calsalin.trackgram.ui;

import android.view.View;

/**
 * Forwards every click on the bound view to the host's dismiss.
 */
class ActionClickListener3 implements View.OnClickListener {
    final LoginHelpFragment host;

    ActionClickListener3(final LoginHelpFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(final View v) {
        this.host.dismiss();
    }
}
