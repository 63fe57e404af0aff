/*
 * Receives the settings dialog's state change for ChartTypeDialogOpener and reloads the owning
 * stats fragment's data for the current user.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;

class DialogResultHandler implements OnStateChangeListener
{
	final ChartTypeDialogOpener parent;
	
	
	DialogResultHandler (ChartTypeDialogOpener parent)
	{
		this.parent = parent;
	}
	
	
	@Override public void onStateChanged (boolean enabled) 
	{
		// An AsyncTask instance can run only once, so each reload gets a new TrackLoadTask stored
		// on the owner.
		parent.owner.loadTask = new TrackLoadTask(parent.owner);
						
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			parent.owner.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parent.owner.user.getUserId());
						
		else parent.owner.loadTask.execute(parent.owner.user.getUserId());
	}
}
