/*
 * Runs one search page off the main thread and binds the result into the fragment. search() picks
 * its source from the type it is given: the Instagram user search for 1, or the fragment's local
 * store for 2 and 3, which also advance or end the fragment's page counter. onSearchFinished then
 * either reports a recorded error to the fragment's listener or shows the rows, creating the
 * adapter for a new search or appending to it for a later page.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.browser.InstagramApi;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.PaginatedListResponse;

import java.util.ArrayList;

public class SearchTask2 extends AsyncTask {
	final SearchComplexFragment fragment;
	private String errorMessage = null;

	protected SearchTask2(SearchComplexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Callers pass the searchType as a one-element Integer array; only its first element is
		// read.
		return search((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onSearchFinished((ArrayList) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		onProgress((String[]) values);
	}

	protected ArrayList<InstaUser> search(Integer... types) {
		ArrayList list = new ArrayList<>();
		try {
			switch (types[0]) {
				case 1:
					// A null or empty query skips the request and yields an empty list, which
					// shows the no-user text.
					if (fragment.query != null && !fragment.query.equalsIgnoreCase("")) {
						// A failure in the Instagram call is recorded as the error message. The
						// result stays empty.
						try {
							String json = InstagramApi.searchUsers(fragment.query, fragment.accessToken);
							PaginatedListResponse response = new Gson().fromJson(json, PaginatedListResponse.class);
							// A meta code other than 200 records the error message, yet any data
							// in the response is still returned; onSearchFinished then reports the
							// error and does not show those rows.
							if (response != null && response.getMeta() != null && response.getMeta().getCode() != 200) {
								errorMessage = response.getMeta().getErrorMessage();
							}
							list = response != null && response.getData() != null ? response.getData() : list;
						} catch (Exception e) {
							errorMessage = Utils.getExceptionDetails(e);
						}
					}
					break;
				case 2:
					list = fragment.accountStore.searchInvolvedUsers(fragment.query, fragment.loggedUser.getUserId(), fragment.page);
					// Each non-empty page moves on, so rows on pages 1 and 2 leave page at 3; an
					// empty or null page sets -1, which stops SearchLoadMoreListener.
					if (list != null && list.size() > 0) {
						fragment.page++;
					} else {
						fragment.page = -1;
					}
					break;
				case 3:
					list = fragment.accountStore.searchLikedUsers(fragment.query, fragment.loggedUser.getUserId(), fragment.page);
					if (list != null && list.size() > 0) {
						fragment.page++;
					} else {
						fragment.page = -1;
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			// Any failure outside the Instagram call returns null and keeps the details as the
			// error, so only the error is reported.
			errorMessage = Utils.getExceptionDetails(e);
			return null;
		}
		if (isCancelled()) {
			list = null;
		}
		return list;
	}

	@Override
	protected void onPreExecute() {
		// The spinner replaces the search icon while the task runs; onSearchFinished and
		// onCancelled swap them back.
		fragment.progressBar.setVisibility(View.VISIBLE);
		fragment.searchIcon.setVisibility(View.GONE);
		super.onPreExecute();
	}

	protected void onProgress(String... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		fragment.listView.finishLoading();
		fragment.searchIcon.setVisibility(View.VISIBLE);
		fragment.progressBar.setVisibility(View.GONE);
		super.onCancelled();
	}

	protected void onSearchFinished(ArrayList<InstaUser> list) {
		super.onPostExecute(list);
		fragment.progressBar.setVisibility(View.GONE);
		fragment.searchIcon.setVisibility(View.VISIBLE);
		fragment.listView.finishLoading();
		// Errors go out as operationAction 80 with the message under item, and only while the
		// fragment still has an activity and is added.
		if (errorMessage != null) {
			if (fragment.getActivity() != null && fragment.isAdded()) {
				Bundle bundle = new Bundle();
				bundle.putInt("operationAction", 80);
				bundle.putString("item", errorMessage);
				fragment.listener.onOperation(fragment.getTag(), bundle);
			}
		} else {
			if (list != null && list.size() != 0) {
				fragment.emptyLayout.setVisibility(View.GONE);
			} else {
				fragment.emptyLayout.setVisibility(View.VISIBLE);
				fragment.emptyText.setText(R.string.no_user_found);
			}
			// A null adapter means search() began a new search, so rows are built fresh and
			// animated; otherwise this was a later page and is appended without animation.
			if (fragment.adapter == null) {
				fragment.isFreshLoad = true;
				fragment.adapter = new SearchResultAdapter(fragment, list, fragment.inflater);
				fragment.listView.setAdapter(fragment.adapter);
			} else {
				fragment.isFreshLoad = false;
				fragment.adapter.addUsers(list);
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}
}
