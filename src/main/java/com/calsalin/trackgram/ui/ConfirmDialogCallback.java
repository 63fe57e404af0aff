/*
 * Rebuilds the stats fragment's likes chart when the chart settings dialog reports a state change,
 * reaching the fragment through the listener that opened the dialog.
 */
package com.calsalin.trackgram.ui;

class ConfirmDialogCallback implements OnStateChangeListener {
    final ConfirmDialogClickListener owner;

    ConfirmDialogCallback(ConfirmDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(boolean shouldRefresh) {
        owner.fragment.buildLikesChart();
    }
}
