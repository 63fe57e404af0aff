/*
 * Holds the text views of one sync-history row so SyncHistoryAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.calsalin.trackgram.ui;

import android.widget.TextView;

public class SyncHistoryViewHolder
{
	/**
	 * The adapter that created this holder.
	 */
	final SyncHistoryAdapter adapter;
	
	TextView startedView;
	TextView followersView;
	TextView followingView;
	TextView newFollowersView;
	TextView newUnfollowersView;
	TextView notFollowingBackView;
	TextView notFollowedByYouView;


	public SyncHistoryViewHolder (SyncHistoryAdapter adapter)
	{
		this.adapter = adapter; 
	}
}
