/*
 * Posted by the splash screen with a 3-second delay. When it runs, it reports operation code 8 to
 * the host listener, using the fragment's tag field.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;

class SplashTimeoutRunnable implements Runnable {
    final SplashFragment owner;
    SplashTimeoutRunnable(SplashFragment callerDialog) { owner = callerDialog; }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putInt("operationAction",8);
        owner.listener.onOperation(owner.tag,bundle);
    }
}
