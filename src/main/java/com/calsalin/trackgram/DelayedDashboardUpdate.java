/*
 * Runnable posted 500 ms after an involvement update (action 5) in HomeBroadcastReceiver. It
 * reloads the dashboard stats.
 */
package com.calsalin.trackgram;

import com.calsalin.trackgram.ui.DashboardFragment;

class DelayedDashboardUpdate implements Runnable
{
	final DashboardFragment fragment;
	final HomeBroadcastReceiver receiver;
	
	DelayedDashboardUpdate(HomeBroadcastReceiver react, DashboardFragment fra)
	{
		this.receiver = react;
		this.fragment = fra;
	}
	
	@Override
	public void run()
	{
        // The stats are stored on currentUser before the fragment reads them back, so the user
        // object and the screen show the same values.
        this.receiver.activity.currentUser.setDashboardStats(this.receiver.activity.dbHelper.loadStats(this.receiver.activity.currentUser.getUserId()));
		this.fragment.updateStats(this.receiver.activity.currentUser.getDashboardStats());
	}
}
