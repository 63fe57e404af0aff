/*
 * Fetches one page of a hashtag's media off the main thread and hands it to the owning fragment.
 * The first run requests the tag's first page with the access token; later runs follow the
 * fragment's cursor, which each successful page replaces. Each media user is flagged with whether
 * the local database records activity for that user under the fragment's user id.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.calsalin.trackgram.browser.InstagramApi;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.UsersResponse;

public class HashtagLoadTask extends AsyncTask<Void, Void, UsersResponse> 
{
	
	
	final HashtagFragment owner;
	private String errorMessage=null;
	
	protected HashtagLoadTask(HashtagFragment frg){
		owner = frg;
	}

	protected UsersResponse fetchPage(Void... params) {
		UsersResponse result = null;
		try
		{
			// When offline it returns null without an error message, so nothing is bound but the
			// loading state still ends.
			if(!Utils.isNetworkConnected(owner.getActivity())){
				return null;
			}
			if(isCancelled()){
				return null;
			}
			String response;
			// continue from the pagination cursor once the first page is loaded
			if(owner.cursor!=null){
				response = InstagramApi.fetchTagMediaNextPage(owner.cursor);
			}
			else {
				response = InstagramApi.fetchTagMedia(owner.hashtag.getName(), owner.accessToken);
			}
			var gson = new Gson();
			result = gson.fromJson(response, UsersResponse.class);
			if(result!=null){
				// A meta code other than 200 is kept as an error, and the cursor is left
				// unchanged.
				if(result.getMeta()!=null && result.getMeta().getCode()!=200){
					errorMessage = result.getMeta().getErrorMessage();
				}
				else{
					if(result.getData()!=null && result.getData().size()>0){
						for(var item : result.getData())
						{
							if(item.getUser()!=null)
								item.getUser().setHasHistory
									(owner.mediaHelper.hasActivity(item.getUser().getUserId(), owner.userId));
						}
					}
                    // A null cursor makes the next load-more signal end the loading state instead
                    // of fetching.
                    if(result.getPagination() != null)
					    owner.cursor = result.getPagination().getNextUrl();
                    else
                        owner.cursor = null;
				}
			}
		}
		catch(Exception ex){
			errorMessage = Utils.getExceptionDetails(ex);
			return null;
		}
		// A task cancelled during the fetch returns null.
		if(isCancelled())
			result = null;
		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		owner.gridView.finishLoading();
	}
	
	@Override
	protected UsersResponse doInBackground(Void... params) {
		return fetchPage(params);
	}

	@Override
	protected void onPostExecute(UsersResponse result) {
		deliverResult(result);
	}


	/**
	 * Runs on the main thread: it always ends the list's loading state, but binds data only when
	 * no error was recorded and a result exists.
	 */
	protected void deliverResult(UsersResponse result) {
		super.onPostExecute(result);
		owner.gridView.finishLoading();
		if(errorMessage==null){
			if(result!=null)
			{
				owner.bindResponse(result);
			}
		}
	}
}
