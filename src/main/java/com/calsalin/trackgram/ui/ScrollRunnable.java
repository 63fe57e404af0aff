package com.calsalin.trackgram.ui;

/**
 * Scrolls the host's scrollView to vertical offset host.scrollPosition, keeping x at 0.
 */
class ScrollRunnable implements Runnable {
    final InteractionFragment host;

    ScrollRunnable(InteractionFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.scrollView.scrollTo(0, host.scrollPosition);
    }
}
