/*
 * Scrolls the manage fragment's scroll view back to its stored vertical position, as a Runnable
 * that can be posted to run later.
 */
package com.calsalin.trackgram.ui;

class ScrollRunnable2 implements Runnable {
    final DashboardManageFragment fragment;

    ScrollRunnable2(DashboardManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.scrollTo(0, fragment.scrollPosition);
    }
}
