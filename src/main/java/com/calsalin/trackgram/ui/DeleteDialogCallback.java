/*
 * Rebuilds the stats fragment's net followers chart when the chart settings dialog reports a state
 * change, reaching the fragment through the listener that opened it.
 */
package com.calsalin.trackgram.ui;

class DeleteDialogCallback implements OnStateChangeListener {
    final DeleteDialogClickListener owner;

    DeleteDialogCallback(DeleteDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(boolean shouldRefresh) {
        owner.fragment.buildNetFollowersChart();
    }
}
