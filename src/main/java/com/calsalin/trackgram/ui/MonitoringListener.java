/*
 * Callback fired once monitoring has been started (true) or stopped (false).
 */
package com.calsalin.trackgram.ui;

public interface MonitoringListener {
	public void onMonitoringChanged(boolean status);
}
