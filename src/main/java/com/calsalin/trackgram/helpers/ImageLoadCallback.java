/*
 * Declares two no-argument callbacks, onSuccess and onFailure, for reporting an operation's
 * outcome.
 */
package com.calsalin.trackgram.helpers;

public interface ImageLoadCallback {
    abstract void onSuccess();

    abstract void onFailure();
}
