/*
 * Fetches one page of posts off the UI thread and hands it to the fragment's setPosts. The
 * fragment's userLiked flag picks liked-only or involved media for its logged-in and profile
 * users. The fragment's shared page counter is read and advanced here, so each successful run
 * requests the next page. A failure is kept as text and leaves the list unchanged.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;

import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.MediaItem;

import java.util.ArrayList;

/**
 * Asynchronous task for fetching the next page of posts
 */
public class LoadPostsTask extends AsyncTask<Void, Void, ArrayList<MediaItem>> {
		
	final LikedPostsFragment fragment;
	
	private String errorMessage = null;
	
	protected LoadPostsTask(LikedPostsFragment fragment) {
		this.fragment = fragment;		
	}
		
	@Override
	protected ArrayList<MediaItem> doInBackground(Void... voids) {
		try{
			if(isCancelled())
				return null;
			
			ArrayList<MediaItem> items;
			
			if(fragment.userLiked){
				items = fragment.helper.getLikedMediaOnly(fragment.loggedUser.getUserId(), 
						fragment.page, fragment.profileUser.getUserId());
				
				// The page advances only after the helper returns. An exception skips this step,
				// so the same page is requested again on the next run.
				fragment.page++;
			}else{
				items = fragment.helper.getInvolvedMedia(fragment.loggedUser.getUserId(), 
						fragment.page, fragment.profileUser.getUserId());
				
				fragment.page++;
			}
			
			return isCancelled() ? null : items;
		}catch(Exception ex){
			errorMessage = Utils.getExceptionDetails(ex);
			
			return null;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {		
		super.onCancelled();
		
		// onPostExecute does not run for a cancelled AsyncTask, so the list's loading state has to
		// be ended here as well.
		fragment.listView.finishLoading();
	}
	
	@Override
	protected void onPostExecute(ArrayList<MediaItem> result) {	
		super.onPostExecute(result);
		
		fragment.listView.finishLoading();
		
		if(errorMessage == null && result != null)
			fragment.setPosts(result);
	}

}
