/*
 * Drives paged loading of the owner fragment's list: after each successful step it either ends
 * loading or starts another TrackLoadTask, and after a failure it resets the adapter.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;

import com.calsalin.trackgram.helpers.ImageLoadCallback;

class SyncCallback implements ImageLoadCallback
{
	final ManageStatsFragment owner;


	SyncCallback (ManageStatsFragment owner)
	{
		this.owner = owner;
	}


	@Override public void onSuccess() 
	{
		// Loading ends only when there is no next-page token and page is 0 or below. For example,
		// a null token with page 2 still starts another load.
		if (owner.nextPageToken == null && owner.page <= 0)
			owner.listView.finishLoading();
		
		else
		{
			owner.loadTask = new TrackLoadTask(owner);
	
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				owner.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, owner.user.getUserId());
	
			else owner.loadTask.execute(owner.user.getUserId());
		}
	}


	@Override public void onFailure() 
	{
		// The adapter may not exist yet, for example after the list was just cleared.
		if (owner.adapter != null)
			owner.adapter.reset();
	}
}
