/*
 * Callback that reports a single change between enabled and disabled states.
 */
package com.calsalin.trackgram.ui;

public interface OnStateChangeListener {
	void onStateChanged(boolean enabled);
}
