/*
 * Scrolls the stats fragment's scroll view back to its saved vertical offset, as a Runnable that
 * can be posted to run later.
 */
package com.calsalin.trackgram.ui;

class ScrollRunnable22 implements Runnable {
    final DashboardStatsFragment fragment;

    ScrollRunnable22(DashboardStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scroll.scrollTo(0, fragment.savedScrollY);
    }
}
