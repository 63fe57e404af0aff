/*
 * Runs one search off the main thread. For the query it calls the user search API when people are
 * shown and the tag search API when hashtags are shown, parses each JSON reply with Gson and
 * gathers both lists into a SearchResults. Back on the main thread it hides the spinner. It then
 * either reports an error to the fragment's listener with action code 80, or caches the results
 * under the query and replaces the list adapter.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.calsalin.trackgram.browser.InstagramApi;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.ListResponse;
import com.calsalin.trackgram.model.PaginatedListResponse;
import com.calsalin.trackgram.model.SearchResults;

import java.net.URLEncoder;

public class SearchTask extends AsyncTask<String, String, SearchResults> {
	final SearchFragment fragment;

	private String errorMessage = null;

	/**
	 * Saved in doInBackground so onPostExecute can cache the results under the text that produced
	 * them.
	 */
	private String query = null;

	protected SearchTask(SearchFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected SearchResults doInBackground(String... params) {
		SearchResults finalRes = new SearchResults();
		query = params[0];

		try {
			// When offline or cancelled before starting, the task returns null with no error
			// message, so onPostExecute shows an empty list.
			if (!Utils.isNetworkConnected(fragment.getActivity()) || isCancelled()) {
				return null;
			}

			String response = "";

			if (fragment.showPeople) {
				response = InstagramApi.searchUsersList(URLEncoder.encode(params[0]), fragment.accessToken);

				Gson gson = new Gson();
				PaginatedListResponse res = gson.fromJson(response, PaginatedListResponse.class);

				// A non-200 meta code records the API's message; if both calls fail, the hashtag
				// message replaces the user one.
				if (res != null && res.getMeta() != null && res.getMeta().getCode() != 200) {
					errorMessage = res.getMeta().getErrorMessage();
				}

				if (res != null && res.getData() != null) {
					if (res.getData() != null && res.getData().size() > 0) {
						for (InstaUser p : res.getData()) {
							// Each user is marked with whether the database holds activity for
							// that user id under the fragment's userId, which decides the history
							// icon in the list.
							p.setHasHistory(fragment.dataHelper.hasActivity(p.getUserId(), fragment.userId));
						}
					}
					finalRes.setUsers(res.getData());
				}
			}

			if (fragment.showHashtags) {
				response = InstagramApi.searchTags(URLEncoder.encode(params[0]), fragment.accessToken);

				Gson gson = new Gson();
				ListResponse res = gson.fromJson(response, ListResponse.class);

				if (res != null && res.getMeta() != null && res.getMeta().getCode() != 200) {
					errorMessage = res.getMeta().getErrorMessage();
				}

				if (res != null && res.getData() != null) {
					finalRes.setHashtags(res.getData());
				}
			}
		} catch (Exception e) {
			errorMessage = Utils.getExceptionDetails(e);
			return null;
		}

		// A task cancelled mid-search returns null; AsyncTask then calls onCancelled instead of
		// onPostExecute.
		return isCancelled() ? null : finalRes;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.progressBar.setVisibility(ProgressBar.VISIBLE);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		fragment.progressBar.setVisibility(ProgressBar.GONE);
	}

	@Override
	protected void onPostExecute(SearchResults result) {
		super.onPostExecute(result);
		fragment.progressBar.setVisibility(ProgressBar.GONE);
		if (errorMessage != null) {
			if (fragment.getActivity() != null && fragment.isAdded()) {
				Bundle params = new Bundle();
				params.putInt("operationAction", 80);
				params.putString("item", errorMessage);
				fragment.listener.onOperation(fragment.getTag(), params);
			}
		} else {
			if (result != null) {
				fragment.resultsCache.put(query, result);
			}
			fragment.resultAdapter = new SearchAdapter(fragment, result, fragment.inflater);
			fragment.resultList.setAdapter(fragment.resultAdapter);
		}
	}
}
