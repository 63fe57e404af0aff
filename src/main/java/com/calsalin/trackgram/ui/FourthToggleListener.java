/*
 * Saves the owner fragment's chart settings when this toggle changes, then starts a new
 * TrackLoadTask for the current user.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.CompoundButton;

class FourthToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final ManageStatsFragment owner;


	FourthToggleListener (ManageStatsFragment owner)
	{
		this.owner = owner;
	}


	@Override public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) 
	{
		// isChecked is not read; saving runs first, with no arguments, and the reload follows.
		owner.saveChartSettings();
								
		owner.loadTask = new TrackLoadTask(owner);
	
		// A new TrackLoadTask is made each time because an AsyncTask instance can run only once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			owner.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, owner.user.getUserId());
								
		else owner.loadTask.execute(owner.user.getUserId());
	}
}
