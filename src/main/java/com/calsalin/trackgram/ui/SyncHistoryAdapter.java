/*
 * Backs the sync-history list by turning each SyncRecord into a row of counts. Pages of records
 * arrive through addItems, and getView binds one record per row, reusing recycled rows through a
 * SyncHistoryViewHolder kept in the view's tag. A null item list is treated as empty by the count
 * and item lookups.
 */
package com.calsalin.trackgram.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.model.SyncRecord;

import java.util.ArrayList;
import java.util.List;

class SyncHistoryAdapter extends BaseAdapter 
{
	final ManageStatsFragment owner;
	
    /**
     * Written only by reset, which sets it to 0; getView's parameter of the same name hides it.
     */
    private int position;
    
    /**
     * May be null until the first non-null list arrives.
     */
    private List<SyncRecord> items;
    
	private LayoutInflater inflater = null;


	public SyncHistoryAdapter (ManageStatsFragment owner, List<SyncRecord> items, LayoutInflater inflater)
	{
		this.owner = owner;
		this.items = items;
		this.inflater = inflater;
	}

	
	public void reset()
	{
		position = 0;
	}
	
	
	/**
	 * A null page is ignored. The first page becomes the list itself, so later pages are appended
	 * to the caller's list object.
	 */
	public void addItems(ArrayList<SyncRecord> items)
	{
		if (items != null)
		{
			if (this.items == null)
				this.items = items;
			
			else this.items.addAll(items);
		}
	}
	
	@Override public int getCount()
	{
		// A null list gives 0 rows, so the view asks for no items.
		return (items != null ? items.size() : 0);
	}
	
	
	@Override public Object getItem (int position)
	{
		if (items != null)
			return getEntry(position);
		
		else return null;
	}

	
	public SyncRecord getEntry(int position)
	{
		if (items != null)
			return items.get(position);
		
		else return null;
	}


	/**
	 * Row ids are positions.
	 */
	@Override public long getItemId (int position) 
	{
		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent) 
	{
		SyncHistoryViewHolder holder = null;

		View entryView = convertView;
		
		try
		{
			// A recycled row already carries its holder in its tag, so no view lookups are
			// repeated.
			if (entryView != null)
				holder = (SyncHistoryViewHolder)entryView.getTag();
			
			else
			{
				// Inflated without a parent, so the row's own layout parameters apply.
				entryView = inflater.inflate(R.layout.item_sync_history, null);
                              
                holder = new SyncHistoryViewHolder(this);

                holder.startedView = (TextView)entryView.findViewById(R.id.txtStarted);
				holder.followersView = (TextView)entryView.findViewById(R.id.txtFollowers);
				holder.followingView = (TextView)entryView.findViewById(R.id.txtFollowing);
				holder.newFollowersView = (TextView)entryView.findViewById(R.id.txtNewFollowers);
				holder.newUnfollowersView = (TextView)entryView.findViewById(R.id.txtNewUnfollowers);
				holder.notFollowingBackView = (TextView)entryView.findViewById(R.id.txtNotFollowingYouBack);
				holder.notFollowedByYouView = (TextView)entryView.findViewById(R.id.txtYouAreNotFollowingBack);
				
				// Storing the holder lets a later call for this recycled view skip the lookups
				// above.
				entryView.setTag(holder);
			}

			// Every count is turned into text with String.valueOf, since setText with a bare int
			// would be read as a resource id.
			SyncRecord item = items.get(position);

			holder.startedView.setText(item.formatCreatedAt());
			holder.followersView.setText(String.valueOf(item.getFollowedByCount()));			
			holder.followingView.setText(String.valueOf(item.getFollowsCount()));	
			holder.newFollowersView.setText(String.valueOf(item.getNewFollowers()));	
			holder.newUnfollowersView.setText(String.valueOf(item.getNewUnFollowers()));
			holder.notFollowingBackView.setText(String.valueOf(item.getAreNotFollowingYouBack()));
			holder.notFollowedByYouView.setText(String.valueOf(item.getYouAreNotFollowingBack()));
		}
		catch (Exception ex) 
		{
			// a row that fails to build or bind is returned as it is
		}

		return entryView;
	}
}
