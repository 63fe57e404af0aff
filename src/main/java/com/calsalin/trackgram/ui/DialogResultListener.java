/*
 * Reacts to any state change from the chart settings dialog by rebuilding the followers chart; the
 * result flag is not read.
 */
package com.calsalin.trackgram.ui;

class DialogResultListener implements OnStateChangeListener {
    final DialogOpenClick dialogOpenClick;

    DialogResultListener(DialogOpenClick dialogOpenClick) {
        this.dialogOpenClick = dialogOpenClick;
    }

    @Override
    public void onStateChanged(boolean result) {
        dialogOpenClick.fragment.buildFollowersChart();
    }
}
