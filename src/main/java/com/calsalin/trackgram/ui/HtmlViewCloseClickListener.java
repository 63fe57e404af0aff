/*
 * Closes the HTML dialog from its close button; the state-loss-tolerant dismiss does not throw if
 * the host's state has already been saved.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

class HtmlViewCloseClickListener implements View.OnClickListener {
    final HtmlViewFragment owner;
    HtmlViewCloseClickListener(HtmlViewFragment callerDialog) { owner = callerDialog; }

    @Override
    public void onClick(View v) {
        owner.dismissAllowingStateLoss();
    }
}
